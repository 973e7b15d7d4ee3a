/*
 * Runs the phone side of a Samsung Accessory link: it finds peer agents, opens a ServiceConnection
 * socket, and sends text on channel 104 or compressed preview data on channel 105, each from a new
 * thread running SendTask. Socket events reach the inner ListenerConnection, which forwards them
 * to the current ListenerMessage, posting received text to the Handler's thread. File transfers go
 * through SAFileTransfer, whose callbacks are relayed to the registered FileAction. A successful
 * connection response installs the ConsumerFactory instance as listener, and closeConnection
 * clears the listener and the socket.
 */
package com.dallaren.photoremote.services;

import android.content.Context;
import android.os.Binder;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;
import com.samsung.android.sdk.accessoryfiletransfer.SAFileTransfer;
import com.samsung.android.sdk.accessoryfiletransfer.SAft;

import org.greenrobot.eventbus.EventBus;

public class ConsumerService extends SAAgentV2
{
  private static final Class<ServiceConnection> SASOCKET_CLASS = ServiceConnection.class;
  private static final String TAG = "ConsumerService";
  private SAFileTransfer.EventListener mCallback;
  private FileAction mFileAction;
  private final Handler mHandler;
  private ServiceConnection mConnectionHandler;
  private Context mContext;
  private SAPeerAgent mPeerAgent;
  private SAFileTransfer mSAFileTransfer;
  private int trId;
  private final int CHANNELID_PREVIEW;
  private final int CHANNELID_SETTING;
  public ListenerMessage listener;

  private final ListenerConnection listenerConnection;

  public ConsumerService(Context context)
  {
    super("ConsumerService", context, SASOCKET_CLASS);

    this.mConnectionHandler = null;

    // new Handler() binds to the constructing thread's Looper, so construct this service on a
    // thread that has one. Received messages and peer-update toasts run on that thread.
    this.mHandler = new Handler();
    this.mContext = null;
    this.mSAFileTransfer = null;
    this.mCallback = null;

    this.mFileAction = null;

    this.mPeerAgent = null;
    // -1 until sendFile starts a transfer; later calls that cannot send return the previous
    // transfer's id.
    this.trId = -1;

    // Channel 105 carries compressed previews and 104 carries settings text, the same ids SendTask
    // sends on.
    this.CHANNELID_PREVIEW = 105;
    this.CHANNELID_SETTING = 104;

    this.listenerConnection = new ListenerConnection()
    {
      public void onConnectionLost(int reason)
      {
        if (ConsumerService.this.listener != null)
          ConsumerService.this.listener.onLostConnection();

        // The listener is told about the loss first because closeConnection sets it to null.
        ConsumerService.this.closeConnection();
      }

      public void onError(int channelId, String errorString, int error)
      {
        Log.d("ConsumerService", "error: " + errorString);

        if (ConsumerService.this.listener != null)
          ConsumerService.this.listener.onError(channelId, errorString, error);
      }

      public void onReceiveMessage(final String data)
      {
        // The listener is read when the Runnable runs, so text that arrives just before
        // closeConnection is dropped.
        ConsumerService.this.mHandler.post(new Runnable()
        {
          public void run()
          {
            if (ConsumerService.this.listener == null)
              return;

            ConsumerService.this.listener.onReceiveMessage(data);
          }
        });
      }
    };

    this.mContext = context;
    SA accessory = new SA();
    SAft fileTransfer = new SAft();
    try
    {
      accessory.initialize(this.mContext);
      fileTransfer.initialize(this.mContext);
      // If either initialize call throws, this is skipped and mSAFileTransfer stays null, so
      // sendFile returns the stored id and cancelFileTransfer does nothing.
      initSASFile();
    }
    catch (SsdkUnsupportedException e)
    {
      processUnsupportedException(e);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private void initSASFile()
  {
    this.mCallback = new SAFileTransfer.EventListener()
    {
      public void onCancelAllCompleted(int error)
      {
        if (error == 0)
        {
          ConsumerService.this.mFileAction.onFileActionCancelAllComplete();
        }
        else if (error == 13)
        {
          Toast.makeText(ConsumerService.this.mContext, "onCancelAllCompleted : ERROR_TRANSACTION_NOT_FOUND.", Toast.LENGTH_SHORT).show();
        }
        else if (error == 12)
        {
          Toast.makeText(ConsumerService.this.mContext, "onCancelAllCompleted : ERROR_NOT_SUPPORTED.", Toast.LENGTH_SHORT).show();
        }

        // This error log runs for every code, including success (0).
        Log.e("ConsumerService", "onCancelAllCompleted: Error Code " + error);
      }

      public void onProgressChanged(int id, int progress)
      {
        Log.d("ConsumerService", "onProgressChanged : " + progress + " for transaction : " + id);
        if (ConsumerService.this.mFileAction != null)
          ConsumerService.this.mFileAction.onFileActionProgress(progress);
      }

      public void onTransferCompleted(int id, String fileName, int error)
      {
        Log.d("ConsumerService", "onTransferCompleted: tr id : " + id + " file name : " + fileName + " error : " + error);
        // Error 0 means the transfer completed; any other code reports onFileActionError. Both
        // calls are made only when a FileAction is registered.
        if (error == 0)
        {
          if (ConsumerService.this.mFileAction != null)
            ConsumerService.this.mFileAction.onFileActionTransferComplete();

          return;
        }

        if (ConsumerService.this.mFileAction == null)
          return;

        ConsumerService.this.mFileAction.onFileActionError();
      }

      public void onTransferRequested(int id, String fileName)
      {
        if (ConsumerService.this.mFileAction != null)
          ConsumerService.this.mFileAction.onFileActionRequested();
      }
    };

    this.mSAFileTransfer = new SAFileTransfer(this, this.mCallback);
  }

  /**
   * Returns false only for type 4 (update recommended); types 2, 3 and any other type return true.
   * The constructor does not use the result.
   */
  private boolean processUnsupportedException(SsdkUnsupportedException e)
  {
    e.printStackTrace();

    switch (e.getType())
    {
    case 2:
      Log.e("ConsumerService", "You need to install Samsung Accessory SDK to use this application.");
      break;
    case 3:
      Log.e("ConsumerService", "You need to update Samsung Accessory SDK to use this application.");
      break;
    case 4:
      Log.e("ConsumerService", "We recommend that you update your Samsung Accessory SDK before using this application.");
      return false;
    default:
      break;
    }

    return true;
  }

  private void sendEvent(MessageEvent messageEvent)
  {
    EventBus.getDefault().post(messageEvent);
  }

  public void cancelFileTransfer(int trId)
  {
    if (this.mSAFileTransfer != null)
      this.mSAFileTransfer.cancel(trId);
  }

  /**
   * Returns true only if a socket was open. The listener is cleared either way, so socket
   * callbacks that come later reach no ListenerMessage.
   */
  public boolean closeConnection()
  {
    setListener(null);

    if (mConnectionHandler != null)
    {
      mConnectionHandler.close();
      mConnectionHandler = null;
      return true;
    }

    return false;
  }

  public void findPeers()
  {
    findPeerAgents();
  }

  public ServiceConnection getConnectionHandler()
  {
    return this.mConnectionHandler;
  }

  public void onError(SAPeerAgent peerAgent, String errorString, int error)
  {
    super.onError(peerAgent, errorString, error);
  }

  public void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result)
  {
    // Requests a connection to every peer found, and mPeerAgent ends as the last agent in the
    // array.
    if ((result == 0) && (peerAgents != null))
      for (SAPeerAgent agent : peerAgents)
      {
        mPeerAgent = agent;
        requestServiceConnection(mPeerAgent);
      }
    else if (result == 1793)
    {
      Toast.makeText(getApplicationContext(), "No connect to Galaxy Watch", Toast.LENGTH_LONG).show();
      if (this.listener != null)
        this.listener.onConnectionError(result);
    }
    else if (result == 1794)
    {
      Toast.makeText(getApplicationContext(), "Please download watch apps", Toast.LENGTH_LONG).show();
      if (this.listener != null)
        this.listener.onConnectionError(result);
    }
    else if (this.listener != null)
    {
      this.listener.onConnectionError(result);
    }
  }

  public void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result)
  {
    for (SAPeerAgent agent : peerAgents)
    {
      // mPeerAgent ends as the last agent in the update. The toast below is posted for any result
      // other than 1.
      mPeerAgent = agent;
    }

    mHandler.post(new Runnable()
    {
      public void run()
      {
        if ((peerAgents != null) && (result != 1))
          Toast.makeText(ConsumerService.this.getApplicationContext(), "Please connect phone to Galaxy Watch.", Toast.LENGTH_LONG).show();
      }
    });
  }

  public void onServiceConnectionRequested(SAPeerAgent peerAgent)
  {
    // Accepts every non-null incoming request without checking the peer.
    if (peerAgent != null)
      acceptServiceConnectionRequest(peerAgent);
  }

  public void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket serviceConnection, int result)
  {
    if (result == 0)
    {
      // The socket is wired to listenerConnection before the listener is set. The ConsumerFactory
      // instance then replaces any earlier listener, gets onConnect, and only after that is
      // FileAction notified.
      this.mConnectionHandler = ((ServiceConnection)serviceConnection);
      this.mConnectionHandler.setListenerConnection(this.listenerConnection);

      ConsumerFactory consumerFactory = ConsumerFactory.Companion.getInstance(getApplicationContext());
      setListener(consumerFactory);

      consumerFactory.setMConsumerService(this);
      this.mPeerAgent = peerAgent;

      if (listener != null)
        listener.onConnect();

      if (mFileAction != null)
        mFileAction.onConnectFileAction();
    }
    else
      if ((result == 1029) || (result == 1040))
      {
        // These results are ignored.
      }
      else if (this.listener != null)
      {
        // Reached for every non-zero result except 1029 and 1040.
        this.listener.onConnectionError(result);
      }
  }

  public void registerFileAction(FileAction fileAction)
  {
    this.mFileAction = fileAction;
  }

  public void sendData(String message)
  {
    Log.d(TAG, "send: " + message);

    // Each send starts its own thread, so two quick sends may go out in either order. Nothing is
    // sent while no socket is open.
    if (this.mConnectionHandler != null)
      new Thread(new SendTask(this, message, 0)).start();
  }

  public int sendFile(String path)
  {
    // Starts a transfer only when both the transfer object and a peer exist; otherwise the last
    // stored id, initially -1, is returned.
    if ((this.mSAFileTransfer != null) && (this.mPeerAgent != null))
      this.trId = this.mSAFileTransfer.send(this.mPeerAgent, path);

    return this.trId;
  }

  public void sendPreview(String message)
  {
    // Kind 1 makes SendTask send compressed bytes on channel 105.
    if (this.mConnectionHandler != null)
      new Thread(new SendTask(this, message, 1)).start();
  }

  public void setListener(ListenerMessage listener)
  {
    this.listener = listener;
  }

  /**
   * Gives callers in the same process this ConsumerService instance.
   */
  public class LocalBinder extends Binder
  {
    public LocalBinder()
    {
    }

    public ConsumerService getService()
    {
      return ConsumerService.this;
    }
  }
}
