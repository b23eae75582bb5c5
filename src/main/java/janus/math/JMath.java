package janus.math;

import org.apache.log4j.Logger;

/**
 * <p>  extension de la classe java.lang.Math necessaire a la gestion des Ranges </p>
*/
public class
JMath
{


 /**
  * Every domain or convergence failure below is logged as a warning and reported by returning NaN
  * rather than by throwing.
  */
 private static final Logger logger = Logger.getLogger(JMath.class);



 // initialisation of a table of int powers of 10
 private static double intPow10[] =
  {
   1.0,
   10.0,
   100.0,
   1000.0,
   10000.0,
   100000.0,
   1000000.0,
   10000000.0,
   100000000.0,
   1000000000.0,
   10000000000.0
  };

 /**
  * Make default constructor private : no instances
  * can be allocated of this class.
  */
 private
 JMath
  ()
 {
 }

 /**
  * fonction cosinus hyperbolique.
  *
  * @param x la valeur dont on veut prendre le cosinus hyperbolique
  * @return cosinus hyperbolique de x
  */
 public static double
  cosh
  (double x)
 {
    // 1.0/Math.exp(-x) equals e^x, so both terms share one exp argument.
    return (((1.0 / Math.exp(-x)) + Math.exp(-x))/2.0);
 }

 /**
  * fonction cosinus hyperbolique evalue sur un intervalle.
  *
  * @param dr le DoubleRange
  * @return cosinus hyperbolique de x
  */
 public static DoubleRange
  cosh
  (DoubleRange dr)
 {
    // Seeding with one end and widening with the other gives ordered bounds whichever end has the
    // larger cosh.
    DoubleRange result = new DoubleRange( cosh(dr.getMin()) );
    result.addInRange( cosh(dr.getMax()) );

    /* pour un point */
    if ( dr.isInRange(0.0) )
       result.addInRange(1.0);

    return result;
 }

 /**
  * Compute the error function of @code{x}.
  * <p>
  *
  * See Abramowitz and Stegun, Handbook of Mathematical
  * Functions, ISBN 0-486-61272-4</p>
  *
  * @param x is the function argument
  *
  * @return erf (x)
  */
 public static double
 erf
  (double x)
 {
  // erf(x) = P(1/2, x^2) for x >= 0, and erf is odd, so the sign is restored for negative x.
  // Example: erf(1) = P(0.5, 1), about 0.8427.
  return (x < 0 ? -gammp(0.5,x*x) : gammp(0.5,x*x));
 }



 /**
  *
  * Compute the error function of an interval bound enclosure.
  *
  * @param x the interval to be bound
  * @return erf(x) interval enclosure
  * @see #erf(double)
  */
 public static DoubleRange
 erf
 (DoubleRange x)
 {
  // erf is increasing, so the images of the two ends bound the image.
  return new DoubleRange(erf(x.getMin()), erf(x.getMax()));
 }



 /**
  * fonction exponentielle evaluee sur un intervalle.
  *
  * @param dr le DoubleRange
  * @return exponentielle de l'intervalle
  */
 public static DoubleRange
  exp
  (DoubleRange dr)
 {
  // exp is increasing, so the ends map to the ends.
  DoubleRange result = new DoubleRange( Math.exp(dr.getMin()), Math.exp(dr.getMax()) );

  return result;
 }

  /**
   * Exponential integral E<sub>n</sub>(x) for n&gt;=0 and x&gt;=0.
   *
    * @param n numero de la fonction (peut valoir 0, 1, 2, etc.)
   * @param x valeur en laquelle on evalue la fonction
   *
   * @return E<sub>n</sub>(x), ou NaN en cas d'erreur
  *
   * Numerical Recipes in C (Cambridge)
  *
   * @Warning
   * ne marche pas pour x = 0 et n = 0 ou 1 (attention il s'agit du cas n=0 et x=0).
   * Dans ce cas la fonction renvoie NaN.
  */
  public static double
  expint(int n, double x)
  {
   int ITMAX = 100;          // maximum allowed number of iterations
   double EULER = 0.5772156649;  // eular's constant
   double FPMIN = 1e-30;     // Number near the smallest representable floating point number
   double EPS = 1e-9;        // desired relative error, not smaller than the machine precision

   int nm1 = n - 1;

  // E_0(0) and E_1(0) diverge, so they are refused along with negative n or x.
  if (n < 0 || x < 0.0 || (x==0.0 && (n==0 || n==1)))
    {
    logger.warn("expint : bad argument !");
     return Double.NaN;
    }
  else
  {
    if (n == 0)
    {
     // E_0(x) has the closed form e^-x / x.
     return Math.exp(-x)/x;
    }
    else
    {
      if (x == 0.0)
      {
       // For n >= 2, E_n(0) = 1/(n-1); for example, expint(3, 0) = 0.5.
       return (1.0/nm1);
      }
      else
      {
        // Above x = 1 the continued fraction converges quickly; at or below 1 the power series is
        // used instead.
        if (x > 1.0)
        {
          // lentz's algo (sec. 4.10). note that a_i=-i(nm1+i) and b_i = b_i-1+2, with b_0=x+n.
          double b = x+n; double c = 1.0/FPMIN; double d=1.0/b; double h=d;
          for (int i=1 ; i<=ITMAX ; i++)
          {
           // Lentz step: c starts at 1/FPMIN so its first update is dominated by b. The loop stops
           // when the correction factor del is within EPS of 1.
           double a = -i*(nm1+i); b += 2.0; d = 1.0/(a*d+b);
           c = b+a/c; double del = c*d; h *= del;
            if (Math.abs(del-1.0) < EPS)
            {
             return h*Math.exp(-x);
            }
          }
         logger.warn("expint : continued fraction failed !");
          return Double.NaN;
        }
        else
        {
          // evaluation by series expansion.
          // E_n(x) \simeq -ln(x) - EULER    et E_n(x) \simeq 1 / (nm1)
          //           si nm1 = 0                       si nm1>=1
                   // ces deux cas sont heureusement incorpores
                   double ans = (nm1!=0 ? 1.0/(nm1) : -Math.log(x)-EULER);
                   // fact accumulates (-x)^i / i!. Terms with i != n-1 are plain, and the i = n-1
                   // term carries the log and the digamma value.
                   double fact = 1.0; double psi; double del;
          for (int i=1;i<=ITMAX;i++)
                   {
                      fact *= -x/i;
                      // E_n(x) = (-1)^n x^(n-1) / (n-1)! sum{i=0}{+infini} ((-x)^i)/(i!(n-1-i))
                       if (i != nm1)
                          del = -fact/(i-nm1);
                       else
                       {
                           // psi(n) = -EULER + sum of 1/k for k = 1..n-1.
                           psi = -EULER;      // compute psi(i+1)
                          for (int ii=1;ii<=nm1;ii++) psi += 1.0/ii;
                           del=fact*(-Math.log(x)+psi);
            }
            ans += del;
                      // The stop test is relative, so an ans near zero needs more terms before it
                      // converges.
                      if (Math.abs(del) < Math.abs(ans) * EPS)
                          return ans;
                   }
          logger.warn("expint : series failed !");
                   return Double.NaN;
            }
        }
      }
    }
  }

 /**
  * Compute the natural log of gamma for the given floating point value.
  * <p>
  * @param xx is the floating point argument
  *
  * Numerical Recipes in C (Cambridge)
  * @return ln[Gamma(xx)]
  */
 private static double
  gammln
  (double xx)
 {
  double x,y,tmp,ser;
  // Six-term series for ln Gamma. It needs xx > 0 because of the logs. y is incremented before
  // each division, so the terms use xx+1 through xx+6.
  double[] cof =
  {
    76.18009172947146,
   -86.50532032941678,
    24.01409824083091,
   -1.231739572450155,
    0.001208650973866179,
   -0.000005395239384953
  };

  int j;

  // we shall compute LnGamma(xx)
  x = xx; y = xx;
  tmp = x+5.5; tmp -= (x+0.5)*Math.log(tmp);
  ser = 1.000000000190015;

  // compute the polynomial
  for(j=0; j<=5; j++) ser += cof[j]/(++y);

  return -tmp+Math.log(2.5066282746310007*ser/x);
 }




 /**
  * Compute the incomplete gamma function P(a, x) (also called <tt>P(a,x)</tt>)
  * for a &gt; 0 and x &gt;= 0.
  * <p>
  *
  * We define P(a,x) = Gamma(a,x) / Gamma(a) in eg. Abramowitz &amp; Stegun.
  * <br>Or : P(a,x) = 1/Gamma(a) * Integral_0^x(e^(-t) t^(a-1))
  * <br>   P(a,x) = 1/Gamma(a) * Integral_0^x(f(a,x,t))
  * <br>   with f(a,x,t) = e^(-t) t^(a-1)
  * <br>
  * <br>Then P(a,x) <INCLINED>measured how many the distribution gamma(a,1) loads between 0 and x</INCLINED>.
  * <br>
  * <br>Numerical Recipes in C (Cambridge)
  *
  * @param a the a value.
  * @param x the x value.
  *
  * @return P(a,x).
  *
  * @see #gammp_gcf(double, double)
  * @see #gammp_gser(double, double)
  * @see #gammln(double)
  * @see #igamma(double, double)
  */
 public static double
 gammp
 (double a,
  double x)
 {
  /* some sanity checks */
  if (x<0.0)
  {
    logger.warn("gammp : x < 0.0 !");
    return Double.NaN;
  }

  if (a<=0.0)
  {
    logger.warn("gammp : a <= 0.0 !");
    return Double.NaN;
  }


  // Below a+1 the series converges fast. Beyond that the continued fraction for Q = 1 - P does,
  // and P is taken as its complement.
  if (x<a+1.0) return gammp_gser(a, x);
  return 1.0-gammp_gcf(a,x);
}

 /**
  * Return the incomplete gamma function Q(a,x) evaluated by
  * its continued fraction representation
  * <p>Numerical Recipes in C (Cambridge)</p>
  * @param a a the a value.
  * @param x the x value.
  * @return gamma_gcf(a, x)
  * @see #gammp
  */
private static double
gammp_gcf(double a, double x)
{
   int i;
   int ITMAX = 100;        /* Maximum allowed number of iterations */
   double an,b,c,d,del,h,gln;
   double EPS = 3.0e-8;    /* Relative accuracy */
   double FPMIN = 1.0e-30; /* Number near the smallest representable
                             floating point number */

   gln=gammln(a);
   b=x+1.0-a;               /* Set up for evaluating continued fraction by */
   c=1.0/FPMIN;             /* modified Lentz's method    */
   d=1.0/b;
   h=d;

   for (i=1;i<=ITMAX;i++)   /* Iterate to convergence    */
   {
      an = -i*(i-a);
      b += 2.0;
      d=an*d+b;
      // FPMIN replaces a near-zero d or c so that 1/d and an/c stay finite.
      if (Math.abs(d) < FPMIN) d=FPMIN;
      c=b+an/c;
      if (Math.abs(c) < FPMIN) c=FPMIN;
      d=1.0/d;
      del=d*c;
      h *= del;
      if (Math.abs(del-1.0) < EPS)
          break;
    }

   // A break leaves i <= ITMAX, so only running out of iterations makes i exceed it.
   if ( i > ITMAX )
   {
       logger.warn("gammp_gcf : a too large, ITMAX too small !");
       return Double.NaN;
   }
   else
   {
          // The prefactor e^-x x^a / Gamma(a) is formed in log space, so large x or a do not
          // overflow before the terms cancel.
          return (Math.exp(-x+a*Math.log(x)-gln)*h);
   }
}



 /**
  * Returns the incomplete gamma function P(a,x) evaluated
  * by series representation
  *
  * <p>Numerical Recipes in C (Cambridge)</p>
  *
  * @param a the a value.
  * @param x the x value.
  * @return gamma_gser(a, x)
  * @see #gammp
  */
private static double
gammp_gser(
     double a,
     double x)
{
 int n;
 double sum,del,ap, gln;
  int ITMAX = 100; /* Maximum allowed number of iterations */
  double EPSILON = 3.0e-7; /* Relative accuracy */

  // P(a, 0) = 0 exactly.
  if (x <= 0.0) {
      if (x < 0.0)
    {
    logger.warn("gammp_gser : x < 0.0 !");
          return Double.NaN;
    }
      else
          return 0.0;
  }
  else
  {
    gln=gammln(a);
          ap=a;
          del=sum=1.0/a;
          for (n=1; n<=ITMAX; n++)
          {
       ap += 1.0;
       // del becomes x^n / (a(a+1)...(a+n)), the n-th series term after 1/a.
       del *= x/ap;
       sum += del;
              if (Math.abs(del) < Math.abs(sum)*EPSILON)
              {
                  return (sum*Math.exp(-x+a*Math.log(x)-gln));
              }
    }
            logger.warn("gammp_gser : a too large, ITMAX too small !");
            return Double.NaN;
  }
}

 /**
  * Equivalent of incomplete gamma function gamma(a,x) in some
  * mathematical reference such as Abramowitz &amp; Stegun (but you have to
  * multiply by gamma(a) if you want to compare to Abramowitz
  * &amp; Stegun....).<br>
  *
  * @param a the a value.
  * @param x the x value.
  * @return &amp;<sub>igamma</sub>(a, x)
  *
  * @see #igamma_gcf(double, double)
  * @see #igamma_gser(double, double)
  *
  */
public static double
igamma
(double a,
 double x)
{
 // Lower incomplete gamma, Gamma(a)*P(a,x), with the same domain and split as gammp. For large x
 // it tends to Gamma(a), e.g. about 0.8862 for a = 1.5.
 if (x<0.0)
 {
     logger.warn("igamma : x < 0.0 !");
     return Double.NaN;
 }

 if (a<=0.0)
 {
   logger.warn("igamma : a <= 0.0 !");
   return Double.NaN;
 }

 if (x<a+1.0) return igamma_gser(a, x);
  else        return igamma_gcf(a,x);
}


/**
 * Returns the incomplete gamma function gamma(a,x), computed as Gamma(a) minus
 * the continued fraction representation of Gamma(a,x). To avoid division by 0
 * problems   Numerical Recipes in C (Cambridge) suggests the following....
 * "Nearly any rearrangement of terms is satisfactory"   a property easily checked
 *
 * <p><b>Numerical Recipes in C</b> (Cambridge)</p>
 *
 * @param a the a value.
 * @param x the x value.
 * @return <i>value</i> = incomplete gamma_gcf(a, x)
 */
private static double
igamma_gcf(double a, double x)
{
 int i, ITMAX;
 double an,b,c,d,del,h;
 double EPS;
 double FPMIN;

 /* Set some bounds values */
 ITMAX = 100;   /* Maximum allowed number of iterations */
 EPS   = 3.0e-9; /* Relative accuracy */
 FPMIN = 1.0e-30;  /* Number near the smallest representable
      floating point number */


 b=x+1.0-a; /* Set up for evaluating continued fraction by   */
 c=1.0/FPMIN;  /* modified Lentz's method    */
 d=1.0/b;
 h=d;



 for (i=1;i<=ITMAX;i++)  /* Iterate to convergence   */
 {
   an = -i*(i-a);
   b += 2.0;
   d=an*d+b;
   if (Math.abs(d) < FPMIN) d=FPMIN;
   c=b+an/c;
   if (Math.abs(c) < FPMIN) c=FPMIN;
   d=1.0/d;
   del=d*c;
   h *= del;
   if (Math.abs(del-1.0) < EPS)
   {
             break;
    }

 }
 if (i > ITMAX)
 {
   logger.warn("igamma_gcf : a too large, ITMAX too small !");
   return Double.NaN;
  }
 else
 {
   // Lower gamma is Gamma(a) minus upper gamma. Unlike gammp_gcf, the prefactor here is not
   // divided by Gamma(a).
   return (Math.exp(gammln(a)) - Math.exp(-x+a*Math.log(x))*h);
 }
}


/**
* Returns the incomplete gamma function gamma(a,x)
* evaluated by its series representation.<br>
* See Abramowitz &amp; Stegun, Handbook of Mathematical Functions
*
* <p>Numerical Recipes in C (Cambridge)</p>
*
* @param a the a value.
* @param x the x value.
* @return gamma_gser(a, x)
* @see #igamma
*/
private static double
igamma_gser(double a, double x)
{
 int n;
 double sum,del,ap;
 int    ITMAX; /* Maximum allowed number of iterations */
 double EPSILON; /* Relative accuracy */


 ITMAX   = 100;    /* Maximum allowed number of iterations */
 EPSILON = 3.0e-9; /* Relative accuracy */

 if (x <= 0.0) {
     if (x < 0.0)
   {
   logger.warn("igamma_gser : x < 0.0 !");
  return Double.NaN;
   }
     else
         return 0.0;
 }
 else
 {
         ap=a;
         del=sum=1.0/a;
         for (n=1; n<=ITMAX; n++)
         {
      ap += 1.0;
      del *= x/ap;
      sum += del;
             if (Math.abs(del) < Math.abs(sum)*EPSILON)
             {
                 // Same series as gammp_gser without the 1/Gamma(a) factor.
                 return sum * Math.exp(-x+a*Math.log(x));
             }
    }
   logger.warn("igamma_gser : a too large, ITMAX too small !");
   return Double.NaN;
 }
}

 /**
 * Computes base 10 logarithm of a double
 * @param d
 * @return log10(d)
 */
 public static double
  log10(double d)
  {
   // Change of base, so inputs <= 0 give whatever Math.log gives.
   return Math.log(d)/Math.log(10.0);
  }

 /**
* Pows
* @param dr
* @param power
* @return dr^power
*/
 public static DoubleRange
  pow
  (DoubleRange dr,
    double power)
 {
  // exp(power*log(v)) needs both bounds > 0. Zero is refused, and so is the empty range, whose max
  // is -infinity.
  if (dr.getMin()<=0.0 || dr.getMax()<=0.0) throw new RuntimeException("JMath.pow(DoubleRange) : not implemented for negatives");
  // union of extremal values :
  // 0.5 squared = 1/4
  // +infini      = +infini
  // 0.5^4 = 0.0625
  // +infini^2    = +infini => [0.0625, +infini]
  double d1 = Math.exp( power * Math.log ( dr.getMin() ) );
  double d2 = Math.exp( power * Math.log ( dr.getMax() ) );
  // Seeding with d1 and widening with d2 handles negative powers, where the order flips: [0.5, 2]
  // to the power -1 gives d1 = 2 and d2 = 0.5, hence [0.5, 2].
  DoubleRange result = new DoubleRange(d1);
  result.addInRange(d2);
  return result;
 }

 /**
  * Calcule 10^d (methode convenable de calcul).
  * @param d le reel a elever a la puissance 10
  * @return 10^d
  */
 public static double
  pow10(double d)
  {
   return Math.pow(10.0, d);
  }


 /**
  * Methode convenable de calcul entier de 10^x; une table
  * des premieres puissances de 10 est calculee en static.
  * @param x un entier positif
  * @return le reel 10^x
  * @see #pow10(double)
  */
 public static double
 pow10(int x)
 {
  // The table covers 10^0 through 10^10, all exact in double. Other exponents, negatives included,
  // go to Math.pow.
  if (x<0 || x>=intPow10.length)
  {
   return Math.pow( 10.0, (double) x );
  }

  return intPow10[x];
 }


 /**
  * fonction sinus hyperbolique.
  * @param x la valeur dont on veut prendre le sinus hyperbolique
  * @return sinus hyperbolique de x
  */
 public static double
  sinh
  (double x)
 {
    return (((1.0 / Math.exp(-x)) - Math.exp(-x))/2.0);
 }

 /**
  * fonction sinus hyperbolique evalue sur un intervalle.
  * @param dr le DoubleRange
  * @return sinus hyperbolique de l'intervalle
  */
 public static DoubleRange
  sinh
  (DoubleRange dr)
 {
    // sinh is increasing, so the ends map to the ends.
    return new DoubleRange( sinh(dr.getMin()), sinh(dr.getMax()) );
 }

 /**
  * fonction carre
  * @param d le double dont on veut le carre
  * @return le carre
  * @see #pow(DoubleRange, double)
  */
 public static double
  sqr
  (double d)
  {
    return d*d;
  }

 /**
  * fonction square evalue sur un intervalle.
  * @param dr le DoubleRange
  * @return le carre de l'intervalle
  */
 public static DoubleRange
  sqr
  (DoubleRange dr)
 {
  // Squaring folds negatives: [-3, 2] gives 9 and 4. Then 0 is added because 0 lies inside,
  // yielding [0, 9].
  DoubleRange result = new DoubleRange( dr.getMin()*dr.getMin() );
  result.addInRange( dr.getMax()*dr.getMax() );
  /* pour un point */
  if ( dr.isInRange(0.0) )
     result.addInRange(0.0);
  return result;
 }


 /**
* fonction racine carree evaluee sur un intervalle.
* <p> Pour l'instant, si l'intervalle sort des positifs, on l'intersecte
* avec [0.0,+\inf[. C'est iffy. </p>
* @param dr le DoubleRange
* @return racine de l'intervalle
*/
 public static DoubleRange
  sqrt
  (DoubleRange dr)
 {
  // The input is clipped to [0, +infinity] first, so [-4, 9] becomes [0, 9] and yields [0, 3].
  // Entirely negative or empty input gives empty.
  DoubleRange tmp = dr.intersection ( new DoubleRange(0.0,Double.POSITIVE_INFINITY) );
  if (tmp.isEmpty()) return new DoubleRange();
  return new DoubleRange( Math.sqrt( tmp.getMin() ),
                          Math.sqrt( tmp.getMax() ) );
 }


}//class JMath
