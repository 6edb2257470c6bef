/*
 * Passes each ActionEvent unchanged to secondActionPerformed on the ButtonController given at
 * construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondButtonActionRelay implements ActionListener
{
	final ButtonController owner;
	
	SecondButtonActionRelay( ButtonController master )
	{
		owner = master;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		owner.secondActionPerformed( e );
	}
}
