// Stand-in for the ad-mediation adapter (obfuscated `a_2`) that the first-commit
// com.google.ads.mediation.a.b_2 names in its banner events. The app shows no ads, so it holds nothing.
package com.google.ads.mediation.a;

public class a_2 {
}
