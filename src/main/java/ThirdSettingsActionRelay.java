/*
 * Passes each ActionEvent unchanged to thirdActionPerformed on the SettingsPanel given at
 * construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThirdSettingsActionRelay implements ActionListener
{
	final SettingsPanel owner;
	
	ThirdSettingsActionRelay( SettingsPanel master )
	{
		owner = master;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		owner.thirdActionPerformed( e );
	}
}
