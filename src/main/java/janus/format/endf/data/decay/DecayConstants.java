/*
 * Integer decay-type codes. DecayMode compares RTYP digits directly with BETA_MINUS through
 * PROTON, so those values must stay 1 to 7.
 */
package janus.format.endf.data.decay;

/**
 * Decay types shared by the decay data and the chart states.
 */
public interface DecayConstants {
    int BETA_MINUS = 1;
    int BETA_PLUS_EC = 2;
    int ISOMERIC_TRANSITION = 3;
    int ALPHA = 4;
    int NEUTRON = 5;
    int SPONTANEOUS_FISSION = 6;
    int PROTON = 7;
    int OTHER = 8;
    int STABLE = 9;
    int NONE = 10;
}
