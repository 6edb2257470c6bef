/*
 * Passes each ActionEvent unchanged to thirdActionPerformed on the ApplicationFrame given at
 * construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThirdMenuActionRelay implements ActionListener
{
	final ApplicationFrame owner;
	
	ThirdMenuActionRelay( ApplicationFrame master )
	{
		owner = master;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		owner.thirdActionPerformed( e );
	}
}
