/*
 * Passes each ActionEvent unchanged to thirdActionPerformed on the ButtonController given at
 * construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThirdButtonActionRelay implements ActionListener
{
	final ButtonController owner;
	
	ThirdButtonActionRelay( ButtonController master )
	{
		owner = master;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		owner.thirdActionPerformed( e );
	}
}
