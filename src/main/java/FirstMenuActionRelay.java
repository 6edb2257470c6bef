/*
 * Passes each ActionEvent unchanged to firstActionPerformed on the ApplicationFrame given at
 * construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstMenuActionRelay implements ActionListener
{
	final ApplicationFrame owner;
	
	FirstMenuActionRelay( ApplicationFrame master )
	{
		owner = master;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		owner.firstActionPerformed( e );
	}
}
