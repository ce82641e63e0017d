/*
 * Holds a non-null list of translators. It stores the given list itself, with its element type
 * widened by an unchecked cast, and returns that same list from `getTranslators`.
 */
package translate;

import runtime.ArgumentsValidator;

import translation.Translator;

import java.util.List;

public final class TranslatorList {
    private final List<Translator> translators;
    
    public TranslatorList(List<? extends Translator> translators) {
        ArgumentsValidator.checkNotNull(translators,"translators");
        this.translators = (List<Translator>)translators;
    }
    
    public final List<Translator> getTranslators() {
        return translators;
    }
}
