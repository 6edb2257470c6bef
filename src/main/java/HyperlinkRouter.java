/*
 * Passes every hyperlink event unchanged to hyperlinkUpdate on the HyperlinkHandler given at
 * construction.
 */
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

class HyperlinkRouter implements HyperlinkListener
{
	final HyperlinkHandler owner;
	
	HyperlinkRouter( HyperlinkHandler master )
	{
		owner = master;
	}
	
	public void hyperlinkUpdate( HyperlinkEvent e )
	{
		owner.hyperlinkUpdate( e );
	}
}
