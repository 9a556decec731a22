package un.asyrisk.parser;

import java.util.Set;

import un.kernel.util.ParserEnvironment;

/**
 * What a cargo criteria rule may name: the cargo data the selectivity lists and criteria hold.
 */
public class CriteriaParserEnvironmentCargo implements ParserEnvironment {

    private static final Set<String> NAMES = Set.of("CARRIER", "COMPANY", "DECLARANT", "TARIFF", "CURRENCY", "ORIGIN",
            "LOCATION", "SCI", "CONTAINER", "OFFICE");

    @Override
    public boolean isName(String name) {
        return NAMES.contains(name.toUpperCase());
    }
}
