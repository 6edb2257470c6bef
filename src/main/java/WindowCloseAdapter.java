/*
 * Passes each window-closing event, together with the frame given at construction, to the static
 * close handler on ApplicationFrame.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseAdapter extends WindowAdapter {
  final ApplicationFrame frame;
  WindowCloseAdapter(ApplicationFrame frame) {
    this.frame = frame;
  }
  
  @Override
  public void windowClosing(WindowEvent windowevent) {
    ApplicationFrame.dispatchClose(frame, windowevent);
  }
}
