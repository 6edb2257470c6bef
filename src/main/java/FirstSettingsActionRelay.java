/*
 * Passes each ActionEvent unchanged to firstActionPerformed on the SettingsPanel given at
 * construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstSettingsActionRelay implements ActionListener
{
	final SettingsPanel owner;
	
	FirstSettingsActionRelay( SettingsPanel master )
	{
		owner = master;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		owner.firstActionPerformed( e );
	}
}
