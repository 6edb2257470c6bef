/*
 * Passes each ActionEvent unchanged to sixthActionPerformed on the ApplicationFrame given at
 * construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SixthMenuActionRelay implements ActionListener
{
	final ApplicationFrame owner;
	
	SixthMenuActionRelay( ApplicationFrame master )
	{
		owner = master;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		owner.sixthActionPerformed( e );
	}
}
