package janus.view.text;

import janus.view.Producer;

/**
 * Defines the additional abstract methods of Producer for a TextProducer,
 * meaning a Producer that returns an Info.
 *
 */
public interface InfoProducer extends Producer {

    /**
     * The declared return type is Info, not InfoHTML.
     */
    public Info getInfoHTML();
}
