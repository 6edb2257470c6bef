/*
 * Passes each ActionEvent unchanged to fourthActionPerformed on the SettingsPanel given at
 * construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FourthSettingsActionRelay implements ActionListener
{
	final SettingsPanel owner;
	
	FourthSettingsActionRelay( SettingsPanel master )
	{
		owner = master;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		owner.fourthActionPerformed( e );
	}
}
