/*
 * Passes each ActionEvent unchanged to secondActionPerformed on the SettingsPanel given at
 * construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondSettingsActionRelay implements ActionListener
{
	final SettingsPanel owner;
	
	SecondSettingsActionRelay( SettingsPanel master )
	{
		owner = master;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		owner.secondActionPerformed( e );
	}
}
