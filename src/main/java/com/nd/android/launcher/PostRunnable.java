package com.nd.android.launcher;

/**
 * Posts the follow-up work to the launcher's handler.
 */
class PostRunnable implements Runnable {
   final DrawerPaperReceiver owner;
   
   PostRunnable( DrawerPaperReceiver owner )
   {
      this.owner = owner;
   }
   
   public void run()
   {
      // Queues DrawerStatRunnable on the launcher's handler instead of running it here.
      owner.launcher.handler.post( new DrawerStatRunnable( this ) );
   }
}
