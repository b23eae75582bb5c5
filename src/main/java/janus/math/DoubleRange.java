package janus.math;

import java.io.Serializable;

/**
* Cette classe représente un ensemble continu ferme en image par une double precision (en clair : les intervalles de R)
*
* Note 1 : un objet de classe DoubleRange est INSTANCIE si et seulement si c'est un intervalle NON VIDE.
* L'intervalle vide est l'objet instancie par le constructeur par defaut. Mais tout intervalle NON VIDE est correctement
* instancie par un constructeur parametre.
*
* Note 2 : (hack) un ensemble sigle est represente par la classe DoubleRange
*/
public final class
DoubleRange
implements Serializable
{

 /**
  * numero de serie (ou version)
  */
 public final static long serialVersionUID = 5350643909130537284L;

 /**
  * Compteur permettant de construire un intervalle pour qu'il tienne compte de toutes les valeurs
  * ajoutees (ou non) par la methode addInRange.
  */
 static public class Builder
 {

  /**
   * valeur minimale courante de l'intervalle
   */
  private double currentMin;

  /**
   * valeur maximale courante de l'intervalle.
   */
  private double currentMax;


  /**
   * constructeur
   */
  public Builder
   ()
  {
   //initialisation ABSOLUMENT naive de currentMin et currentMax
   currentMin = Double.NaN;
   // NaN in both bounds marks "no value seen yet". NaN inputs are dropped, so the bounds stay NaN
   // until the first real value, which lets getResult tell an empty build from a real one.
   currentMax = Double.NaN;;
  }




  /**
   * ajoute (ou non) une valeur v a prendre en compte. Si v est Double.NaN, tant pis, la methode ne fait rien.
   *
   * @param d valeur a ajouter
   */
  public void addInRange
   (double d)
  {
   //exit si NaN
   if (Double.isNaN(d)) return;

   //Comparaison min
   if (Double.isNaN(currentMin)) currentMin = d;
   else if (d < currentMin) currentMin = d;

   //Comparaison max
   if (Double.isNaN(currentMax)) currentMax = d;
   else if (d > currentMax) currentMax = d;
  }


  /**
  * Retourne l'intervalle ajuste aux valeurs donnees.
  *
  * Si aucune valeur n'a ete donnee, ou si seules des {@link Double#NaN} ont ete donnees,
  * cela retourne un intervalle correctement vide
  * (e.g. l'objet DoubleRange instancie par le constructeur par defaut;
  * voir la note a ce sujet dans la description de la classe).
  *
  * @return un objet de classe DoubleRange ajuste aux valeurs donnees.
  */
  public DoubleRange getResult
   ()
  {
   //Si aucune valeur n'a ete donnee, ou si seules des NaN ont ete donnees...
   if (Double.isNaN(currentMin) || Double.isNaN(currentMax))
   {
    //...retourner un intervalle vide
    return new DoubleRange();
   }
   //sinon...
   else
   {
    //retourner l'intervalle correctement ajuste aux valeurs minimale et maximale donnees
    return new DoubleRange(currentMin, currentMax);
   }
  }

 }//class Builder













 /**
 * valeur minimale de l'intervalle
 * @see #DoubleRange(double)
 */
 private double min;

 /**
  * valeur maximale de l'intervalle
  * @see #DoubleRange(double)
  */
 private double max;



 /**
  * Constructeur creant l'intervalle vide.
  */
 public
 DoubleRange
  ()
 {
  // Empty is encoded as min = +infinity and max = -infinity, so min > max holds and isEmpty is
  // true. Every isInRange test also fails on it.
  min=Double.POSITIVE_INFINITY;
  max=Double.NEGATIVE_INFINITY;
 }



 /**
  * Constructeur ajustant l'intervalle a un singleton {x}.
  *
  * @param d la valeur utilisee pour fabriquer l'intervalle
  */
 public
 DoubleRange
  (double d)
 {
  max = d;
  min = d;
 }



 /**
  *
  * Constructeur ajustant l'intervalle aux valeurs min et max.
  *
  * Si min > max la fonction lance exception.
  *
  * @param newMin borne inferieure du nouvel objet DoubleRange
  * @param newMax borne superieure du nouvel objet DoubleRange
  */
 public
 DoubleRange
  (double newMin,
   double newMax)
 {
  // EXCEPTION SI CONSTRUCTION ANORMALE
  if (newMin > newMax)
   throw new RuntimeException( "DR : min>max (min=" + Double.toString(newMin) + ", max=" + Double.toString(newMax) + ")" +
                               " (min=" + Long.toHexString(Double.doubleToLongBits(newMin)) + ", max=" + Long.toHexString(Double.doubleToLongBits(newMax)) + ")" );

  // NaN bounds pass this check because every comparison with NaN is false. The hex bit patterns in
  // the message show the exact bits of each bound.
  min = newMin;
  max = newMax;
 }

 /**
  * Constructeur de copie.
  * @param toCopy L'objet que l'on veut copier.
  */
 public
 DoubleRange
  (DoubleRange toCopy)
 {
  min = toCopy.min;
  max = toCopy.max;
 }

 /**
  * Ajoute un double aux valeurs minimale et maximale de l'intervalle.
  * @param x la valeur a ajouter.
  * @return un DoubleRange correspondant a l'intervalle decale de x.
  */
 public DoubleRange
  add
  (double x)
 {
  // Shifting the empty encoding would pass min > max to the two-argument constructor, which
  // throws. So empty is returned directly.
  if (isEmpty()) return new DoubleRange();
  return new DoubleRange(min+x, max+x);
 }

 /**
  * Ajoute un nombre a l'intervalle. L'intervalle n'est ajuste que si ce nombre provoque un elargissement.
  *
  * @param newDouble le nombre a verifier
  */
 public void
  addInRange
  (double newDouble)
 {
  // mise a jour min et max
  if (newDouble>max) max=newDouble;
  // Needs no empty branch: from +infinity/-infinity the first value passes both tests and becomes
  // a singleton, e.g. adding 3.0 gives [3.0, 3.0]. A NaN argument fails both comparisons and
  // leaves the range unchanged.
  if (newDouble<min) min=newDouble;
 }

 /**
 * Renvoie le quotient de deux DoubleRange.
 * @param toSubTo DoubleRange au denominateur
 * @return DoubleRange quotient
 * @see #mult(DoubleRange)
 * @see #invert()
 */
 public DoubleRange
  div(DoubleRange toSubTo)
 {
  // Division is multiplication by the reciprocal, so a denominator with a zero bound follows the
  // rules of invert.
  return mult(toSubTo.invert());
 }

 /**
  *
  * Teste si l'intervalle est identique a un autre intervalle (represente par un objet DoubleRange).
  *
  * @param toCompare intervalle a comparer
  * @return true si les objets DoubleRange ont les memes bornes, false sinon.
  */
 public boolean
  equals
  (DoubleRange toCompare)
 {
  // comparaison min
  if ( min != toCompare.min ) return false;
  // comparaison max
  if ( max != toCompare.max ) return false;

  return true;
 }

 /**
  *
  * Test d'egalite.
  *
  * Reponds true si l'objet passe en parametre est de la classe DoubleRange et de meme valeur que l'intervalle courant (les deux bornes sont identiques).
  *
  * @param o objet a tester
  *
  * @return identite entre objet passe et intervalle courant
  */
 public boolean
  equals
  (Object o)
 {
  // null fails instanceof, so it compares unequal.
  if ( !(o instanceof DoubleRange) ) return false;
   
  DoubleRange other = (DoubleRange) o;
  // Delegates to the typed overload. There bounds are compared with !=, so a range with a NaN
  // bound is unequal even to itself.
  return equals(other);
 }

 /**
  *
  * Accesseur de la valeur du maximum.
  *
  * @return renvoie la plus grande valeur de l'intervalle
  */
 public double
  getMax ()
 {
  return max;
 }

 /**
  *
  * Accesseur de la valeur du minimum.
  *
  * @return renvoie la plus petite valeur de l'intervalle
  */
 public double
  getMin ()
 {
  return min;
 }


 /**
 * Fournit un hascode pour cet objet.
 * @return un hascode pour l'objet.
 */
 public int
 hashCode
  ()
 {
  // Each bound's 64-bit pattern is folded to 32 bits by XOR of its halves, as Double.hashCode
  // does. The two results are summed, so swapping min and max gives the same hash.
  long v = Double.doubleToLongBits(min);
  int result = (int) (v ^ (v>>>32));
  v = Double.doubleToLongBits(max);
  result += (int) (v ^ (v>>>32));
  return result;
 }


 /**
 * Calcule l'intersection entre deux intervalles.
 *
 * @param toIntersectWith intervalle avec lequel on veut calculer l'intersection
 * @return Un objet DoubleRange representant l'intervalle resultat de l'intersection.
 * @see #union(DoubleRange)
 */
 public DoubleRange
  intersection
  (DoubleRange toIntersectWith)
 {
  // Takes the larger lower bound and the smaller upper bound, e.g. [1,5] and [3,8] give [3,5]. An
  // empty operand contributes +infinity and -infinity, so the test below returns empty.
  double newMin = (min>toIntersectWith.min)?min:toIntersectWith.min;
  double newMax = (max<toIntersectWith.max)?max:toIntersectWith.max;
  // exit if inconsistent
  if (newMin>newMax) return new DoubleRange();
  
  return new DoubleRange(newMin, newMax);
 }


 // calcule l'inverse d'un intervalle par definition
 // [min, max]^{-1} = {x tq 1/x dans [min, max]}
 // si l'intervalle contient 0, ca fait un trou sur l'axe reel
 // et ca va etre dommage
 // soit [0, max]^{-1} = [1/max, +infini]
 // et [min, 0]^{-1} = ]-infini, 1/min]
 // et [0, 0]^{-1} = ]-infini, +infini[
 // et [min, max]^{-1} = ]-infini, 1/min] U [1/max, +infini[ sinon
 /**
  *
  * Reciproque de l'intervalle, calculee directement par definition. L'intervalle vide donne l'intervalle vide.
  *
  * @return Une nouvelle instance de DoubleRange representant la reciproque de l'intervalle courant.
  */
 public DoubleRange
  invert
  ()
 {
  // Reciprocal by bounds: [2,4] gives [0.25, 0.5]. A zero bound maps to an infinity instead of
  // being divided, so [0,4] gives [0.25, +infinity] and [-2,0] gives [-infinity, -0.5].
  if (isEmpty()) return new DoubleRange();
  if ( min < 0.0 && max > 0.0 ) return new DoubleRange(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
  double newMin=0.0;
  double newMax=0.0;
  // no 0 ?
  if ( max != 0.0 ) newMin = (1.0/max);
  else newMin = Double.NEGATIVE_INFINITY;
  if ( min != 0.0 ) newMax = (1.0/min);
  else newMax = Double.POSITIVE_INFINITY;
  return new DoubleRange(newMin, newMax);
 }

 /**
 * Teste si l'intervalle courant est vide.
 * @return true si l'intervalle est vide (c'est a dire si sa borne min est strictement superieure a sa borne max;
 *         cf. note dans la description de la classe).
 *         False sinon.
 */
 public boolean isEmpty
  (){
   // Emptiness is encoded only as min > max. NaN bounds do not count as empty.
   return (min>max);
  }


 /**
  * teste si un reel est dans l'intervalle
  *
  * @param v reel a tester
  * @return identite entre reel et un element de l'intervalle
  */
 public boolean
  isInRange
  (double v)
 {
  // NaN is never in range, and no value is in the empty range.
  return ( (v>=min) && (v<=max) );
 }

 /**
  * Intervalle inclusion.
  *
  * @param d Intervalle a tester
  * @return identite entre a et un sous-intervalle de b.
  * Detail : Renvoie faux des qu'une des bornes de d n'est pas comprise dans l'intervalle courant.
  * Les bornes sont comprises.
  */
 public boolean
  isInRange
  (DoubleRange d)
 {
  // Both bounds of d must lie within [min, max], ends included.
  if ((d.min<min) || (d.min>max)) return false;
  if ((d.max<min) || (d.max>max)) return false;
  return true;
 }

 /**
  * Methode testant si l'intervalle est un singleton.
  *
  * @return Renvoie true si l'intervalle est un singleton.
  */
 public boolean
  isPoint
  ()
 {
  if (min==max) return true;
  return false;
 }

 /**
 * Multiplication de deux intervalles, c'est a dire {x.y | x dans [min,max], y dans [a.min,a.max]}
 * @param toMultTo intervalle par lequel on veut multiplier
 * @return [min,max] * toMultTo
 * @see #div(DoubleRange)
 */
 public DoubleRange
  mult
  (DoubleRange toMultTo)
 {
  // The extremes of x*y over two intervals are among the four corner products. The first two seed
  // the result and addInRange widens it with the other two. Example: [-1,2] times [3,4] has
  // corners -3, 8, -4, 6, giving [-4, 8].
  if (isEmpty() || toMultTo.isEmpty()) return new DoubleRange();
  // rien ne sert de chercher a grappiller des calculs inutiles
  DoubleRange result = new DoubleRange( Math.min(toMultTo.min*min, toMultTo.max*max), Math.max(toMultTo.min*min, toMultTo.max*max) );
  result.addInRange( toMultTo.max*min );
  result.addInRange( toMultTo.min*max );
  return result;
 }

 /**
  * Multiplie l'intervalle par un scalaire.
  *
  * @param coeff le scalaire
  * @return un objet de classe DoubleRange qui est le produit de l'intervalle courant par coeff.
  */
 public DoubleRange
  scalMult
  (double coeff)
 {
  // Without this guard, scaling +infinity and -infinity would give bounds the constructor rejects,
  // or NaN.
  if(isEmpty()) return new DoubleRange();
  double newMin = min*coeff;
  double newMax = max*coeff;
  // A negative coefficient reverses the order of the bounds: [1,3] times -2 gives -2 and -6, which
  // are swapped to [-6, -2].
  if (coeff >= 0)
  {
   return new DoubleRange(newMin, newMax);
  }
  else
  {
   // dans le cas ou coeff est negatif, min et max ont ete permutes
   return new DoubleRange(newMax, newMin);
  }
 }

 /**
  * Affiche l'intervalle
  * @return une chaine de caracteres representant l'intervalle (intervalle vide representé par "(empty DR)")
  */
 public String toString
  ()
 {
  // The empty test comes first, since min == max alone would mean a singleton.
  if (min > max)
  {
   return "(empty DR)";
  }
  else if (min == max)
  {
   return "DR [" + min + "]";
  }
  else
  {
   return "DR [" + min + ", " + max + "]";
  }
 }



 /**
 * Calcule l'union de deux intervalles.
 *
 * <br>On ne suppose pas que ces intervalles doivent avoir une intersection non vide.
 * A l'usage, en pratique, ce n'est pas ennuyeux d'appeler cette fonction sur deux intervalles séparés
 * car elle sert surtout a determiner le min et le max du pool total de valeurs traitees par les deux intervalles.
 *
 * @param toMakeUnionWith intervalle avec lequel on veut calculer l'union
 * @return Un objet DoubleRange representant l'intervalle resultat de l'union.
 * @see #intersection(DoubleRange)
 */
 public DoubleRange
  union
  (DoubleRange toMakeUnionWith)
 {
  // on incorpore aussi les ensembles vides (!)
  double newMin = Math.min(min, toMakeUnionWith.min);
  // An empty operand drops out because its +infinity min and -infinity max never win, so union
  // with empty returns the other range. Gaps are filled: [0,1] and [5,6] give [0,6].
  double newMax = Math.max(max, toMakeUnionWith.max);
  if (newMin > newMax) return new DoubleRange();
  return new DoubleRange(newMin, newMax);
 }


 /**
  *
  * Partie positive d'un intervalle.
  *
  * @return Un nouveau DoubleRange correspondant a l'intervalle garde tel quel s'il ne contient que des valeurs positives ou nulles,
  * ou a un intervalle ramene a ses valeurs positives.
  */
 public DoubleRange
positivePart
 ()
{
 // Returns this object itself when it is already non-negative, and the empty range also lands here
 // because its min is +infinity. A caller that widens the result with addInRange changes this
 // object too.
 if (min>=0.0) return this;
 if (max>0.0) return new DoubleRange(0.0, max);
 return new DoubleRange();
}

}
