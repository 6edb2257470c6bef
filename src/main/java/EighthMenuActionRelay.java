/*
 * Passes each ActionEvent unchanged to eighthActionPerformed on the ApplicationFrame given at
 * construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EighthMenuActionRelay implements ActionListener
{
	final ApplicationFrame owner;
	
	EighthMenuActionRelay( ApplicationFrame master )
	{
		owner = master;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		owner.eighthActionPerformed( e );
	}
}
