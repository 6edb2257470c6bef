/*
 * Passes each ActionEvent unchanged to firstActionPerformed on the ButtonController given at
 * construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstButtonActionRelay implements ActionListener
{
	final ButtonController owner;
	
	FirstButtonActionRelay( ButtonController master )
	{
		owner = master;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		owner.firstActionPerformed( e );
	}
}
