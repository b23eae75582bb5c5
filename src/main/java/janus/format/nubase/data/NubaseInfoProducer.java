/*
 * Turns one parsed NUBASE line into readable text blocks in an Info view. buildInfo walks the
 * line's fields in a fixed order: ENSDF reversal note, mass excess, excitation energy, half-life,
 * spin-parity, decay modes, archival year and references. Each non-empty field gets a bold
 * heading, indented normal lines and a space after. Value and uncertainty pairs go through
 * addChapter, which strips or converts "#" marks and reports whether it saw any; those reports,
 * plus the spin-parity trend flag, decide whether a closing note on systematic trends is added.
 * The one-argument buildInfo creates and closes an HTML info; the two-argument one only appends,
 * so it can fill an Info the caller owns.
 */
package janus.format.nubase.data;

import janus.database.IsotopeMaterialId;
import janus.tools.DoubleFormat;
import janus.view.text.Info;
import janus.view.text.InfoHTML;

import java.util.StringTokenizer;

public class NubaseInfoProducer {
	private NubaseInfoProducer() {}

	/*
	 * Ajoute les informations numériques d'un paragraphe, par exemple l'excitation
	 * energy ou la demi-vie.
	 * Retourne vrai si le systematic trend a été utilisée.
	 */
	private static boolean addChapter(final Info info, final String valueStr,
										final String unit,
									  	final String errorStr) {
		// Both strings must be non-null, since new String throws on null.
		String value = new String(valueStr);
		boolean systematicTrendValue = false;
		// indexOf > 0, so a "#" in the first position is not treated as a mark and stays in the
		// text. A trailing "#" is dropped ("12#" becomes "12"); an inner one becomes a decimal
		// point ("3#4" becomes "3.4").
		if (value.indexOf("#")>0) {
			systematicTrendValue = true;
			if (value.endsWith("#")) {
				value = value.substring(0, value.length()-1);
			} else {
				value = value.replace('#', '.'); // dans certaines valeurs ou incertitude, en haut de l'écart entre l'exposant et la mentisse
			}
		}

		// The uncertainty gets the same "#" handling, independently of the value.
		String error = new String(errorStr);
		boolean systematicTrendError = false;
		if (error.indexOf("#")>0) {
			systematicTrendError = true;
			if (error.endsWith("#")) {
				error = error.substring(0, error.length()-1);
			} else {
				error = error.replace('#', '.'); // dans certaines valeurs ou incertitude, en haut de l'écart entre l'exposant et la mentisse
			}
		}

		// With no uncertainty text, only the value line is written.
		if (error != null && error.length() > 0) {
			try {
				double errorDouble = Double.parseDouble(error);
				double multiplier = 1.0;
				// Scales the uncertainty to the value's last decimal place: value "1.234" and
				// error "5" give 5 × 10^-3 = 0.005; a value with no decimals, or one ending in
				// ".", keeps a multiplier of 1.
				final int indPoint = value.indexOf(".");
				if ((indPoint > 0) && (indPoint < value.length()-1)) {
					final String decimalPart = value.substring(value.indexOf(".")+1);
					// Used only to check that the decimal part is plain digits; a part such as
					// "2E3", or one too long for an int, throws and sends control to the catch.
					Integer.parseInt(decimalPart);
					multiplier = Math.pow(10, -decimalPart.length());
				}
				errorDouble *= multiplier;
				final DoubleFormat df = new DoubleFormat(1, 7);
				info.addString("   " + value + ((unit != null) ? (" " + unit) : "") + ((systematicTrendValue) ? " (#)" : ""), "normal");
				info.addString("   1σ uncertainty : " + df.format(errorDouble) + ((unit != null) ? (" " + unit) : "") + ((systematicTrendError) ? " (#)" : ""), "normal");
			} catch (NumberFormatException e) {
				info.addString("   " + value + ((unit != null) ? (" " + unit) : "") + ((systematicTrendValue) ? " (#)" : "") + "    (" + error + ")" + ((systematicTrendError) ? " (#)" : ""), "normal");
			}
		} else {
			info.addString("   " + value + ((unit != null) ? (" " + unit) : "") + ((systematicTrendValue) ? " (#)" : ""), "normal");
		}
		// True if either string carried a "#" mark after its first character.
		return (systematicTrendValue || systematicTrendError);
	}
	/**
	 * Retourne une instance d'Info avec les informations Nubase de la ligne.
	 */
	public static Info buildInfo(final NubaseLine nubaseLine) {
		final IsotopeMaterialId id = nubaseLine.getIsotopeId();
		final InfoHTML info = new InfoHTML(id.toShortString() + " NUBASE information");
		info.addString(id.getLongName(), "bold");
		info.addSpace();
		buildInfo(info, nubaseLine);
		// Closes the HTML info; the two-argument overload leaves closing to its caller.
		info.close();
		return info;
	}
	/**
	 * Permet d'ajouter les informations dans une Info existante.
	 * Retourne le Info.
	 */
	public static Info buildInfo(final Info info, final NubaseLine nubaseLine) {
		// Set when any printed number or the spin-parity uses systematic trends; checked at the
		// end to decide on the note.
		boolean useSystematic = false;
		if (nubaseLine.getExcitationEnergyFlags().isIsomericAssignementReversedComparedENSDF()) {
			info.addString("  ground- and isomeric-states are reversed compared to ENSDF", "normal");
			info.addSpace();
		}

		// An isomeric mixture shows a production ratio instead of a half-life and skips the
		// spin-parity block.
		final boolean isomericMixture = nubaseLine.getSpinParity().isIsomericMixture();

		if (!nubaseLine.getMassExcess().isEmpty()) {
			info.addString("Mass excess :", "bold");
			useSystematic |= addChapter(info, nubaseLine.getMassExcess().getNubaseString(), "keV", nubaseLine.getMassExcessUncertainty().getNubaseString());
			info.addSpace();
		}

		if (!nubaseLine.getExcitationEnergy().isEmpty()) {
			info.addString("Excitation energy :", "bold");
			// A non-existing excitation energy skips the numbers but still reports the flags, and
			// with the EU flag changes the wording to "strongly doubted".
			final boolean nonExist = nubaseLine.getExcitationEnergy().isNonExist();
			if (!nonExist) {
				useSystematic |= addChapter(info, nubaseLine.getExcitationEnergy().getNubaseString(), "keV", nubaseLine.getExcitationEnergyUncertainty().getNubaseString());
			}
			final NubaseExcitationEnergyFlags f = nubaseLine.getExcitationEnergyFlags();
			// Only one of these lines is shown: EU takes precedence over RN, and RN over a known
			// method; the "*" line below is added regardless.
			if (f.isIsomerExistenceUnderDiscussion()) {
				if (nonExist) {
					info.addString("  existence of isomer is strongly doubted", "normal");
				} else {
					info.addString("  existence of isomer is under discussion", "normal");
				}
			} else if (f.isIsomerProvedNotToExist()) {
				info.addString("  isomer is proved not to exist", "normal");
			} else if (f.isMethodKnown()) {
				info.addString("  method : " + f.getMethodUnicodeString(), "normal");
			}
			if (f.isIsomericAssignementUncertaintyLargerHalfValue()) {
				info.addString("  uncertainty larger than half the value", "normal");
			}
			info.addSpace();
		}

		if (!nubaseLine.getHalfLife().isEmpty()) {
			final NubaseHalfLife hl = nubaseLine.getHalfLife();
			final NubaseHalfLifeUnit hlu = nubaseLine.getHalfLifeUnit();
			final NubaseHalfLifeUncertainty hlUncertainty = nubaseLine.getHalfLifeUncertainty();
			if (isomericMixture) {
				info.addString("Isomeric mixture :", "bold");
				info.addString("  production ratio of excited isomeric state to ground-state : " + hl.getIsomericMixtureProductionRatio(), "normal");
			} else if (hl.isStable()) {
				info.addString("Stable :", "bold");
				if (!hlUncertainty.isEmpty()) {
					info.addString("  " + hlUncertainty.getNubaseString(), "normal");
				}
				if (nubaseLine.getDecayModes().hasIsotopicAbundance()) {
					info.addString("  " + nubaseLine.getDecayModes().getIsotopicAbundance().toUnicodeString(), "normal");
				}
			} else if (hl.isPUnstable()) {
				info.addString(hl.getNubaseString(), "bold");
			} else {
				info.addString("Half-life :", "bold");
				// The letter "u" in the unit is shown as the Greek mu, so "us" becomes "μs".
				useSystematic |= addChapter(info, hl.getNubaseString(),
					hlu.getNubaseString().replace('u', '\u03BC'),
					hlUncertainty.getNubaseString());
			}
			info.addSpace();
		}

		// Skipped for isomeric mixtures, matching the half-life block.
		if ( (!isomericMixture) && (!nubaseLine.getSpinParity().isEmpty()) ) {
			info.addString("J\u03C0 :", "bold");
			final NubaseSpinParity spinParity = nubaseLine.getSpinParity();
			info.addString("  " + spinParity.toUnicodeString(), "normal");
			useSystematic |= spinParity.isSystematicTrends();
			info.addSpace();
		}

		// Isotopic abundance entries are left out here, since the stable block shows the
		// abundance; the heading is added once, before the first other mode. If every mode is an
		// abundance, only the trailing space is added.
		boolean decayModesTitleAdded = false;
		if (nubaseLine.getDecayModes().getModes().length>0) {
			final NubaseDecayMode[] decayModes = nubaseLine.getDecayModes().getModes();
			for (int i=0;i<decayModes.length;i++) {
				if (!decayModes[i].isIsotopicAbundance()) {
					if (!decayModesTitleAdded) {
						info.addString("Decay modes :", "bold");
						decayModesTitleAdded = true;
					}
					final String decayMode = decayModes[i].toUnicodeString();
					info.addString("   "+decayMode, "normal");
				}
			}
			info.addSpace();
		}

		if (!nubaseLine.getENSDFArchivalYear().isEmpty()) {
			info.addString("Year of archival file of the ENSDF :", "bold");
			info.addString("   "+Integer.toString(nubaseLine.getENSDFArchivalYear().getYear() ), "normal");
			info.addSpace();
		}

		if (!nubaseLine.getNubaseReference().isEmpty()) {
			final NubaseReference nubaseReference = nubaseLine.getNubaseReference();
			info.addString("NUBASE references :", "bold");
			info.addString("   " + nubaseReference.getReferenceKey(), "normal");
			// Each update code is listed on its own line after the reference key.
			if (nubaseReference.getUpdatesCodesCount()>0) {
				info.addString("   added of modified physical quantities :", "normal");
				for (int i=0;i<nubaseReference.getUpdatesCodesCount();i++) {
					info.addString("   " + nubaseReference.getUpdatesCodeString(i), "normal");
				}
			}
			info.addSpace();
		}

		// One shared note covers every "#" mark seen in the blocks above.
		if (useSystematic) {
			info.addString("Note :", "bold");
			info.addString("   # : value or uncertainty derived not from purely experimental data, but at least partly from systematic trends", "normal");
			info.addSpace();
		}
		return info;
	}
	/*
	 * Construit une chaîne de caractères à partir de la concaténation de la
	 * valeur et de l'incertitude dans le cas où des mots-clés comme "=", ">"
	 * ou "~" ont été trouvés.
	 * Retourne la chaîne ainsi modifiée.
	 */
	private static String formatValueUncertainty(final String v, final String unit) {
		// Splits on spaces. One token gets the unit appended directly ("12" with "keV" gives
		// "12keV"). Two tokens with "=", ">", "<" or "~" in the first give, for example, ">5" and
		// "3" as ">5keV (3)"; two plain tokens are joined by one space without the unit. Zero
		// tokens, or three or more, return the input unchanged.
		final StringTokenizer st = new StringTokenizer(v, " ");
		switch(st.countTokens()) {
			case 0: {
				return v;
			}
			case 1: {
				return v+unit;
			}
			case 2: {
				final String[] vu = new String[2];
				int i = 0;
				while (st.hasMoreTokens()) {
					vu[i++] = st.nextToken();
				}
				if ( (vu[0].indexOf("=")>=0) ||
					 (vu[0].indexOf(">")>=0) ||
					 (vu[0].indexOf("<")>=0) ) {
					return vu[0] + unit + " ("+vu[1]+")";
				} else if (vu[0].indexOf("~")>=0) {
					return vu[0] + unit + " ("+vu[1]+")";
				} else {
					return vu[0] + " " + vu[1];
				}
			}
			default : {
				return v;
			}
		}
	}
}
