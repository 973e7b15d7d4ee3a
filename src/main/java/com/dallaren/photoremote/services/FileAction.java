/*
 * Callbacks through which ConsumerService reports link setup and file transfer progress,
 * completion, errors, requests and cancel-all results.
 */
package com.dallaren.photoremote.services;

public interface FileAction
{
  void onConnectFileAction();

  void onFileActionCancelAllComplete();

  void onFileActionError();

  void onFileActionProgress(int progress);

  void onFileActionRequested();

  void onFileActionTransferComplete();
}
