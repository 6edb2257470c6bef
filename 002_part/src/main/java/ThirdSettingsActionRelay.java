import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThirdSettingsActionRelay implements ActionListener
{
	final SettingsPanel2 owner;
	
	ThirdSettingsActionRelay( SettingsPanel2 master )
	{
		owner = master;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		owner.thirdActionPerformed( e );
	}
}
