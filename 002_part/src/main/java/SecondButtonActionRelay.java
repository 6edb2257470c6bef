import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondButtonActionRelay implements ActionListener
{
	final ButtonActions owner;
	
	SecondButtonActionRelay( ButtonActions master )
	{
		owner = master;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		owner.secondActionPerformed( e );
	}
}
