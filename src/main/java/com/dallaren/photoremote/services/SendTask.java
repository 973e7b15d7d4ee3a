package com.dallaren.photoremote.services;

/**
 * Kind 0 sends the message plain on channel 104. Any other kind sends it compressed on channel
 * 105.
 */
public final class SendTask implements Runnable {
   private final int kind;
   private final ConsumerService service;
   private final String message;

   public SendTask(ConsumerService service, String message, int kind) {
      this.kind = kind;
      this.service = service;
      this.message = message;
   }

   public final void run() {
      switch(this.kind) {
      case 0:
         try {
            // getConnectionHandler may already be null if the connection closed after the task was
            // queued; the message is then dropped, as the compressed send below does.
            this.service.getConnectionHandler().send(104, this.message.getBytes());
         } catch (Exception e) {
            e.printStackTrace();
         }

         return;
      default:
         try {
            this.service.getConnectionHandler().sendCompressed(105, this.message.getBytes());
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }
}
