/*
 * Passes each ActionEvent unchanged to fourthActionPerformed on the ApplicationFrame given at
 * construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FourthMenuActionRelay implements ActionListener
{
	final ApplicationFrame owner;
	
	FourthMenuActionRelay( ApplicationFrame master )
	{
		owner = master;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		owner.fourthActionPerformed( e );
	}
}
