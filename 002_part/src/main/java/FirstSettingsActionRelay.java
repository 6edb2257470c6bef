import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstSettingsActionRelay implements ActionListener
{
	final SettingsPanel2 owner;
	
	FirstSettingsActionRelay( SettingsPanel2 master )
	{
		owner = master;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		owner.firstActionPerformed( e );
	}
}
