import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FourthMenuActionRelay implements ActionListener
{
	final MenuActions owner;
	
	FourthMenuActionRelay( MenuActions master )
	{
		owner = master;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		owner.fourthActionPerformed( e );
	}
}
