package janus.format.endf.data.weighting;

import junit.framework.TestCase;
import junit.swingui.TestRunner;

/**
* Ensemble de Tests pour la classe {@link WeightedCrossSectionProducer}.
*/
public class WeightedCrossSectionProducerTestCase extends TestCase {
/**
* Constructeur par defaut.
*/
public WeightedCrossSectionProducerTestCase() {
	// Lets JUnit 3 create the case reflectively and set its name afterwards.
	super();
}

/**
* Constructeur avec nom. Positionne le nom du test.
*/
public WeightedCrossSectionProducerTestCase( String name ) {
	// The name selects the test method of that name when the case runs.
	super( name );
}

/**
* Methode principale permettant d'executer l'ensemble des tests.
*/
public static void main( String[] args ) {
	(new TestRunner())
		.start(new String[]{WeightedCrossSectionProducerTestCase.class.getName()});
}

/**
* Methode qui prepare l'environnement pour chaque test.
* Elle est appelee automatiquement avant chaque methode de test.
*/
public void setUp() {

}

/**
* Test des intervalles.
*/
public void testRanges() {
}

}
