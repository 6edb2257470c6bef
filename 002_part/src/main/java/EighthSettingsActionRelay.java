import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EighthSettingsActionRelay implements ActionListener
{
	final SettingsPanel2 owner;
	
	EighthSettingsActionRelay( SettingsPanel2 master )
	{
		owner = master;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		owner.eighthActionPerformed( e );
	}
}
