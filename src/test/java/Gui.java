import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/** Drives the real Swing components from a test thread. */
final class Gui {
    private Gui() {
    }

    static <T> T call(Callable<T> task) throws Exception {
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> failure = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(task.call());
            } catch (Exception ex) {
                failure.set(ex);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    static void run(Runnable task) throws Exception {
        SwingUtilities.invokeAndWait(task);
    }

    /** Starts an action that may block in a modal dialog. */
    static void later(Runnable task) {
        SwingUtilities.invokeLater(task);
    }

    static <T extends Component> List<T> findAll(Container root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component child : root.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(findAll((Container) child, type));
            }
        }
        return found;
    }

    static <T extends Component> T find(Container root, Class<T> type) {
        List<T> all = findAll(root, type);
        return all.isEmpty() ? null : all.get(0);
    }

    /** Waits up to 20 s for a showing window that matches. */
    static Window window(Predicate<Window> match) throws Exception {
        for (int i = 0; i < 200; i++) {
            Window found = call(() -> {
                for (Window w : Window.getWindows()) {
                    if (w.isShowing() && match.test(w)) {
                        return w;
                    }
                }
                return null;
            });
            if (found != null) {
                return found;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no such window");
    }

    static Window window(Class<? extends Window> type) throws Exception {
        return window(type::isInstance);
    }

    /** Waits until no window of the type shows. */
    static void gone(Class<? extends Window> type) throws Exception {
        for (int i = 0; i < 300; i++) {
            if (!call(() -> {
                for (Window w : Window.getWindows()) {
                    if (w.isShowing() && type.isInstance(w)) {
                        return true;
                    }
                }
                return false;
            })) {
                return;
            }
            Thread.sleep(100);
        }
        throw new AssertionError(type.getName() + " still shows");
    }

    /** Closes the next message box and returns its message. */
    static String message() throws Exception {
        Window w = window(x -> find((Container) x, JOptionPane.class) != null);
        return call(() -> {
            JOptionPane pane = find((Container) w, JOptionPane.class);
            pane.setValue(JOptionPane.OK_OPTION);
            return String.valueOf(pane.getMessage());
        });
    }

    /** Answers the next input box. */
    static void input(String text) throws Exception {
        Window w = window(x -> find((Container) x, JOptionPane.class) != null);
        run(() -> {
            JOptionPane pane = find((Container) w, JOptionPane.class);
            pane.setInputValue(text);
            pane.setValue(JOptionPane.OK_OPTION);
        });
    }

    /** Approves the next file chooser with the file. */
    static void choose(File... files) throws Exception {
        Window w = window(x -> find((Container) x, JFileChooser.class) != null);
        run(() -> {
            JFileChooser chooser = find((Container) w, JFileChooser.class);
            if (chooser.isMultiSelectionEnabled()) {
                chooser.setSelectedFiles(files);
            } else {
                chooser.setSelectedFile(files[0]);
            }
            chooser.approveSelection();
        });
    }

    /** The tree path of the nodes whose texts are given, from the root's child down. */
    static TreePath path(JTree tree, String... names) throws Exception {
        return call(() -> {
            TreePath path = new TreePath(tree.getModel().getRoot());
            for (String name : names) {
                Object parent = path.getLastPathComponent();
                TreePath next = null;
                for (int i = 0; i < tree.getModel().getChildCount(parent); i++) {
                    Object child = tree.getModel().getChild(parent, i);
                    if (child.toString().equals(name)) {
                        next = path.pathByAddingChild(child);
                    }
                }
                if (next == null) {
                    throw new AssertionError("no node " + name + " under " + parent);
                }
                path = next;
                tree.expandPath(path);
            }
            tree.scrollPathToVisible(path);
            return path;
        });
    }

    /** The texts of the node's children, as a list. */
    static String children(JTree tree, TreePath path) throws Exception {
        return call(() -> {
            List<String> names = new ArrayList<String>();
            for (int i = 0; i < tree.getModel().getChildCount(path.getLastPathComponent()); i++) {
                names.add(tree.getModel().getChild(path.getLastPathComponent(), i).toString());
            }
            return names.toString();
        });
    }

    static void mouse(JTree tree, TreePath path, int id, int clicks, int button) throws Exception {
        run(() -> {
            Rectangle r = tree.getPathBounds(path);
            tree.dispatchEvent(new MouseEvent(tree, id, System.currentTimeMillis(), 0, r.x + 2, r.y + 2, clicks,
                    button == MouseEvent.BUTTON3, button));
        });
    }

    static void doubleClick(JTree tree, TreePath path) throws Exception {
        mouse(tree, path, MouseEvent.MOUSE_CLICKED, 1, MouseEvent.BUTTON1);
        mouse(tree, path, MouseEvent.MOUSE_CLICKED, 2, MouseEvent.BUTTON1);
    }

    /** Opens the node's context menu and chooses its item at the index. */
    static void menu(JTree tree, TreePath path, int index) throws Exception {
        mouse(tree, path, MouseEvent.MOUSE_RELEASED, 1, MouseEvent.BUTTON3);
        JMenuItem item = call(() -> {
            MenuElement[] selected = MenuSelectionManager.defaultManager().getSelectedPath();
            JPopupMenu popup = (JPopupMenu) selected[0];
            popup.setVisible(false);
            return (JMenuItem) popup.getComponent(index);
        });
        later(item::doClick);
    }
}
