import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondMenuActionRelay implements ActionListener
{
	final MenuActions owner;
	
	SecondMenuActionRelay( MenuActions master )
	{
		owner = master;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		owner.secondActionPerformed( e );
	}
}
