import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.InputStream;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

//Here I open the window with one button per level
class OpenLevelZoomPac3D extends JFrame{
	/**
	 * Holds the window last built.
	 */
	static OpenLevelZoomPac3D app2;
	// The levels shipped in src/main/resources.
	static String[] levels = {"level1","level2"};
	JPanel p1;
	JLabel la;
	private static final long serialVersionUID = 1L;
	
	public OpenLevelZoomPac3D(){
		super("ZoomPac3D");
		app2 = this;
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		// Without a layout manager the setBounds calls below decide every position.
		getContentPane().setLayout(null);
		getContentPane().setPreferredSize(new Dimension(400,440));
		
		// la floats above the level list and above the 40 pixels that a game leaves free.
		la = new JLabel("Choose a level");
		la.setBounds(10,0,390,40);
		// The palette layer keeps la above the game, which is added to the content pane at 0,0.
		getLayeredPane().add(la,JLayeredPane.PALETTE_LAYER);
		
		p1 = new JPanel();
		p1.setBounds(0,40,400,400);
		for(String name : levels){
			JButton button = new JButton(name);
			// Each button starts the level whose name it shows.
			button.addActionListener(e -> start(name));
			p1.add(button);
		}
		getContentPane().add(p1);
		
		pack();
		setVisible(true);
	}
	
	// Hides the level list and starts the level; the keys go to it from then on.
	public void start(String name){
		p1.setVisible(false);
		la.setText(name);
		ZoomPac3D game = new ZoomPac3D(this,name);
		// The game covers the whole content pane, including the 40 pixels under la.
		game.setBounds(0,0,400,440);
		game.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent evt){
				game.process(evt);
			}
		});
		getContentPane().add(game);
		// The key listener only hears keys while the game has the focus.
		game.requestFocusInWindow();
	}
	
	static InputStream getInputStream(String name){
		// Names without a slash are looked up next to this class; a missing name gives null.
		return OpenLevelZoomPac3D.class.getResourceAsStream(name);
	}
}
