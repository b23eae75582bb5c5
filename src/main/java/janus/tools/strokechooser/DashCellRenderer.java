package janus.tools.strokechooser;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import org.apache.log4j.Logger;

/**
 * A renderer for dashes. The dash array of a {@link DashItem} is drawn with
 *  new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 10.0f, dashArray, 0);
 * <br>
 * This renderer will be used in the JList for selecting a custom dash array.
 */
public class DashCellRenderer extends JPanel implements ListCellRenderer {
    private static final Logger logger = Logger.getLogger(DashCellRenderer.class);

    private Color backgroundColor;
    private Color foregroundColor;
    private BasicStroke drawingStroke;

    
    public DashCellRenderer() {
        this.backgroundColor = Color.white;
        this.foregroundColor = Color.black;
        // Solid starting stroke with no dash array, used until a DashItem is rendered.
        this.drawingStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
            
        setPreferredSize(new Dimension(30, 18));
    }


    public Component getListCellRendererComponent(
        JList list,
        Object value,
        int index,
        boolean isSelected,
        boolean cellHasFocus)
    {
        // A DashItem with a null dash yields a solid line, matching its "Continuous" label. Width
        // 1, butt caps and dash phase 0 apply to every item.
        if(value instanceof DashItem) {
    		DashItem dashItem = (DashItem) value;
			drawingStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 10.0f,
                dashItem.getDash(), 0);
        }

        // Only the background follows the selection; the foreground is only ever set to black.
        if(isSelected) // JList selected cell
            backgroundColor = list.getSelectionBackground();
        else
            backgroundColor = list.getBackground();
	                
        return this;
    }

 
    
    public void paintComponent(Graphics g) {
        super.paintComponent(g); // default - panel paint its background

        if( ! (g instanceof Graphics2D)) return;
        Graphics2D g2d = (Graphics2D) g;
        
        int w = getSize().width;
        int h = getSize().height;
        // Integer margin: a width of 30 gives 2, so the line spans x=2 to x=28 at mid-height.
        int m = w/15; // width / 15 as from left/right border
        // fill background
        g2d.setColor(backgroundColor);
        g.fillRect(0, 0, w, h);
        
        if(drawingStroke != null) {
            // adapt foreground color depending on component is/not enabled
            Color color = (isEnabled()) ? foregroundColor : Color.lightGray;
            // render drawingStroke
            g2d.setColor(color);
            g2d.setStroke(drawingStroke);
            g2d.drawLine(m, h/2, w - m, h/2);
        }
   }



    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        repaint();
    }
 
}
