package uk.co.solrinex;

import uk.co.solrinex.multiapp.data.model.enums.Country;
import uk.co.solrinex.multiapp.data.model.enums.Language;
import uk.co.solrinex.multiapp.data.model.lottery.Lottery;

public final class BuildConfig {
    public static final String APPLICATION_ID = "net.lottery.northcarolina";
    public static final String BUILD_TYPE = "playStore";
    public static final String FLAVOR = "nclottery";
    public static final String appVersionName = "NC Lottery 1.1";
    public static final String helloKey = "YOUR_HELLO_KEY";
    public static final String county = "US";
    public static final boolean DEBUG = false;
    public static final String region = "NC";
    public static final Lottery[] Lotteries = {Lottery.Powerball, Lottery.MegaMillions, Lottery.LuckyForLife, Lottery.NCCash5, Lottery.NCCash5Double, Lottery.NCPick3Mid, Lottery.NCPick3Eve, Lottery.NCPick4Mid, Lottery.NCPick4Eve};
    public static final int VERSION_CODE = 11;
    public static final String VERSION_NAME = "NC Lottery 1.1 (11)";
    public static final int localGroupID = 65;
    public static final Country[] SupportedCountries = {Country.NorthCarolina};
    public static final Language[] SupportedLanguages = {Language.English};
    public static final Boolean scannerEnabled = false;
    public static final Boolean showHowToClaim = true;
}
