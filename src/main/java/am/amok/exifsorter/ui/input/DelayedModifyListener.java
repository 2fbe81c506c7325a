package am.amok.exifsorter.ui.input;

import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Debounce: each edit cancels the pending timer, so the action runs once, 1500 ms after the last
 * edit.
 */
public class DelayedModifyListener implements ModifyListener {
   private int delayMillis = 1500;
   Runnable action;
   Timer timer;

   public DelayedModifyListener(Runnable runnable) {
      this.action = runnable;
   }

   @Override
   public void modifyText(ModifyEvent e) {
      if (timer != null) {
         timer.cancel();
      }
      final Timer timer = new Timer();
      this.timer = timer;
      timer.schedule(new TimerTask() {

         @Override
         public void run() {
            // This runs on the Timer's background thread, so the action needs display.asyncExec to
            // touch widgets. It ends its own timer, not the one a later edit made.
            action.run();
            timer.cancel();
         }
      }, delayMillis);
   }

   public void setDelay(int delay) {
      this.delayMillis = delay;
   }

}
