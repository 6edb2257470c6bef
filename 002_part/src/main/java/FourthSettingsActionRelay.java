import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FourthSettingsActionRelay implements ActionListener
{
	final SettingsPanel2 owner;
	
	FourthSettingsActionRelay( SettingsPanel2 master )
	{
		owner = master;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		owner.fourthActionPerformed( e );
	}
}
