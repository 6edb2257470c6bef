/*
 * Passes each ActionEvent unchanged to sixthActionPerformed on the SettingsPanel given at
 * construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SixthSettingsActionRelay implements ActionListener
{
	final SettingsPanel owner;
	
	SixthSettingsActionRelay( SettingsPanel master )
	{
		owner = master;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		owner.sixthActionPerformed( e );
	}
}
