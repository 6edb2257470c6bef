/*
 * Handles clicks only; each click event goes unchanged to mouseClicked on the FileBatchPanel given
 * at construction.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseClickRelay extends MouseAdapter
{
	final FileBatchPanel owner;
	
	MouseClickRelay( FileBatchPanel master )
	{
		super();
		owner = master;
	}
	
	public void mouseClicked( MouseEvent e )
	{
		owner.mouseClicked( e );
	}
}
