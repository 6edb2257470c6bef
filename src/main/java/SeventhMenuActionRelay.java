/*
 * Passes each ActionEvent unchanged to seventhActionPerformed on the ApplicationFrame given at
 * construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SeventhMenuActionRelay implements ActionListener
{
	final ApplicationFrame owner;
	
	SeventhMenuActionRelay( ApplicationFrame master )
	{
		owner = master;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		owner.seventhActionPerformed( e );
	}
}
