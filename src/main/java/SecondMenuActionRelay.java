/*
 * Passes each ActionEvent unchanged to secondActionPerformed on the ApplicationFrame given at
 * construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondMenuActionRelay implements ActionListener
{
	final ApplicationFrame owner;
	
	SecondMenuActionRelay( ApplicationFrame master )
	{
		owner = master;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		owner.secondActionPerformed( e );
	}
}
