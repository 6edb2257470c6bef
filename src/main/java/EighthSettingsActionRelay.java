/*
 * Passes each ActionEvent unchanged to eighthActionPerformed on the SettingsPanel given at
 * construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EighthSettingsActionRelay implements ActionListener
{
	final SettingsPanel owner;
	
	EighthSettingsActionRelay( SettingsPanel master )
	{
		owner = master;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		owner.eighthActionPerformed( e );
	}
}
