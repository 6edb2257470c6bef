/*
 * Passes each ActionEvent unchanged to seventhActionPerformed on the SettingsPanel given at
 * construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SeventhSettingsActionRelay implements ActionListener
{
	final SettingsPanel owner;
	
	SeventhSettingsActionRelay( SettingsPanel master )
	{
		owner = master;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		owner.seventhActionPerformed( e );
	}
}
