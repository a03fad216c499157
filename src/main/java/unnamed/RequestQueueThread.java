/*
 * Drains RequestSender's queue one entry at a time, sending each outside the queue lock so enqueue
 * is not blocked during network work.
 */
package unnamed;

import java.util.Vector;

public final class RequestQueueThread extends Thread {
   RequestQueueThread() {
   }

   public final void run() {
      while(RequestSender.isRunning()) {
         try {
            TextEntry e = null;
            Vector q = RequestSender.getQueue();
            synchronized(q) {
               if (RequestSender.getQueue().size() > 0) {
                  e = (TextEntry)RequestSender.getQueue().firstElement();
                  RequestSender.getQueue().removeElementAt(0);
               } else {
                  // An empty queue clears inputLocked and waits for enqueue's notify.
                  RequestSender.inputLocked = false;
                  RequestSender.getQueue().wait();
               }
            }

            if(e != null) {
               RequestSender.send(e);
            }
         } catch (Exception ex) {
            // Errors are printed and the loop carries on while running is true.
            ex.printStackTrace();
         }
      }
   }
}
