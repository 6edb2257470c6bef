import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SeventhSettingsActionRelay implements ActionListener
{
	final SettingsPanel2 owner;
	
	SeventhSettingsActionRelay( SettingsPanel2 master )
	{
		owner = master;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		owner.seventhActionPerformed( e );
	}
}
