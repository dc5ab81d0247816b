/*
 * Runnable posted by VirtualHeiatFragment.onSelect through a Handler with a 50 ms delay; it keeps
 * the fragment it was made for.
 */
package tv.alvalia.sidekick;

class PostDelayedTask implements java.lang.Runnable {
              final VirtualHeiatFragment fragment;
                 PostDelayedTask(final VirtualHeiatFragment vhf) {
                          fragment = vhf;
                     }
                    @Override
                     public void run() {
                       }
}
