/*
 * Passes each ActionEvent unchanged to fifthActionPerformed on the ApplicationFrame given at
 * construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FifthMenuActionRelay implements ActionListener
{
	final ApplicationFrame owner;
	
	FifthMenuActionRelay( ApplicationFrame master )
	{
		owner = master;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		owner.fifthActionPerformed( e );
	}
}
