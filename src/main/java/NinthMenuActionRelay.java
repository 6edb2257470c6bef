/*
 * Passes each ActionEvent unchanged to ninthActionPerformed on the ApplicationFrame given at
 * construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NinthMenuActionRelay implements ActionListener
{
	final ApplicationFrame owner;
	
	NinthMenuActionRelay( ApplicationFrame master )
	{
		owner = master;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		owner.ninthActionPerformed( e );
	}
}
