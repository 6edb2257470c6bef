import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondSettingsActionRelay implements ActionListener
{
	final SettingsPanel2 owner;
	
	SecondSettingsActionRelay( SettingsPanel2 master )
	{
		owner = master;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		owner.secondActionPerformed( e );
	}
}
