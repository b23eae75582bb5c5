/*
 * Builds a throwaway window around one component. Each addButton call registers a button whose
 * click looks up a public method on the component by name and parameter types, invokes it with
 * fixed arguments, prints the result and refreshes the component. Call addButton before go, since
 * go packs the frame once around the buttons present at that moment.
 */
package janus.tools;

import janus.JanisErrorHandler;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Development bench for a component's main(): shows it in a frame, with buttons that call its
 * methods by reflection.
 */
public class JComponentTestBench {

    private final JComponent component;

    /**
     * One column, with as many rows as buttons added.
     */
    private final JPanel buttons = new JPanel(new GridLayout(0, 1));

    public JComponentTestBench(JComponent component) {
        this.component = component;
    }

    public void addButton(String label, String methodName, Class argType, Object arg) {
        addButton(label, methodName, new Class[] { argType }, new Object[] { arg });
    }

    public void addButton(String label, final String methodName, final Class[] argTypes, final Object[] args) {
        JButton button = new JButton(label);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // getMethod finds only public methods, and argTypes must match the declared
                    // parameters exactly, for example int.class rather than Integer.class.
                    Method m = component.getClass().getMethod(methodName, argTypes);
                    Object result = m.invoke(component, args);
                    // A void method prints null.
                    System.out.println(methodName + " -> " + result);
                    component.revalidate();
                    component.repaint();
                } catch (InvocationTargetException ex) {
                    // Unwrapped so the error handler sees the exception the invoked method threw
                    // rather than the reflection wrapper.
                    JanisErrorHandler.catchError(ex.getTargetException());
                } catch (Exception ex) {
                    JanisErrorHandler.catchError(ex);
                }
            }
        });
        buttons.add(button);
    }

    /** Shows the frame; closing it ends the program. */
    public void go() {
        JFrame frame = new JFrame(component.getClass().getName());
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(component, BorderLayout.CENTER);
        frame.getContentPane().add(buttons, BorderLayout.SOUTH);
        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }
}
