/*
 * Passes each ActionEvent unchanged to fifthActionPerformed on the SettingsPanel given at
 * construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FifthSettingsActionRelay implements ActionListener
{
	final SettingsPanel owner;
	
	FifthSettingsActionRelay( SettingsPanel master )
	{
		owner = master;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		owner.fifthActionPerformed( e );
	}
}
