/*
 * Renders tree nodes with the default label, then replaces the icon according to the node's type
 * and state, choosing from seven resource paths. A static initializer builds those paths once,
 * when the class loads: one loop converts each stored literal in turn and writes it into the next
 * slot. The render method then loads the chosen path as a class resource on every call.
 */
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class TreeNodeIconRenderer extends DefaultTreeCellRenderer {

    /**
     * Seven class-resource paths indexed 0 to 6; which index a node gets is set only by the switch
     * in the render method.
     */
    private static final String[] iconPaths;
    static
    {
        String[] strings = new String[7];
        String string = "0RH\033Jl\024M\033H{^YZTq\\";
        int i = 0;
        // step starts at -1, so the first pass takes the default branch, which fills slot 0. Each
        // later case fills the current slot, then sets the next slot index, step and literal,
        // filling slots 1 through 6 in order.
        int step = -1;
        decode:
        for (;;) {
            char[] cs = string.toCharArray();
            int length = cs.length;
            int pos = 0;
            // every character is XORed with a repeating five-value key
            do {
                cs[pos] = (char) (cs[pos] ^ (pos % 5 == 0 ? 31
                                             : (pos % 5 == 1 ? 59
                                                : (pos % 5 == 2 ? 43
                                                   : (pos % 5 == 3 ? 116
                                                      : 36)))));
                pos++;
            } while (pos < length);
            string = new String(cs).intern();
            switch (step) {
            case 0:
                strings[i] = string;
                i = 2;
                step = 1;
                string = "0RH\033Jl\024O\025P~YJ\007A1KE\023";
                break;
            case 1:
                strings[i] = string;
                i = 3;
                step = 2;
                string = "0RH\033Jl\024X\025Rz_\005\004Jx";
                break;
            case 2:
                strings[i] = string;
                i = 4;
                step = 3;
                string = "0RH\033Jl\024_\025Fs^\005\004Jx";
                break;
            case 3:
                strings[i] = string;
                i = 5;
                step = 4;
                string = "0RH\033Jl\024X\027LzVJZTq\\";
                break;
            case 4:
                strings[i] = string;
                i = 6;
                step = 5;
                string = "0RH\033Jl\024I\033KtVJ\006O1KE\023";
                break;
            case 5:
                strings[i] = string;
                // Slot 6 is the last one filled, so this leaves the labelled loop.
                break decode;
            default:
                strings[i] = string;
                i = 1;
                step = 0;
                string = "0RH\033Jl\024_\025Fs^t\033TzU\005\004Jx";
            }
        }
        iconPaths = strings;
    }
    
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {
        int fallThrough = ProgressDialog.branchFlag;
        // The superclass call sets the text, colours and a default icon first; the switch below
        // only replaces the icon.
        super.getTreeCellRendererComponent(tree, value, selected, expanded,
                leaf, row, hasFocus);
        // Every node value must be a TreeItem, or this cast throws ClassCastException.
        TreeItem item = (TreeItem) value;
        int type = item.getType();
        int state = item.getState();
        // while the flag is nonzero, each case falls through into the next one
        switch(type) {
    	case 1:
    	case 4:
    		this.setIcon(new ImageIcon(getClass().getResource(iconPaths[2])));
    		if (fallThrough == 0)
    			return this;
    	case 3:
    	case 6:
    		if (state == 0) {
    			this.setIcon(new ImageIcon(getClass().getResource(iconPaths[4])));
    			if (fallThrough == 0)
    				return this;
    		}
    		this.setIcon(new ImageIcon(getClass().getResource(iconPaths[1])));
    		if (fallThrough == 0)
    			return this;
    	case 2:
    	case 5:
    		this.setIcon(new ImageIcon(getClass().getResource(iconPaths[5])));
    		if (fallThrough == 0)
    			return this;
    	case 7:
    	case 8:
    		this.setIcon(new ImageIcon(getClass().getResource(iconPaths[0])));
    		if (fallThrough == 0)
    			return this;
    	case 9:
    		this.setIcon(new ImageIcon(getClass().getResource(iconPaths[3])));
    		if (fallThrough == 0)
    			return this;
    	case 10:
    		this.setIcon(new ImageIcon(getClass().getResource(iconPaths[6])));
    		// Case 10 always returns, so with a nonzero flag every case ends here with slot 6.
    		return this;
    	default:
    		return this;
        }
    }
}
