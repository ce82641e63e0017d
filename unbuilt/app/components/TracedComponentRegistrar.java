/*
 * Rewrites a Firebase ComponentRegistrar's component list so that each named component's factory
 * runs inside a TraceSection labelled with that name. Unnamed components pass through unchanged,
 * and the list keeps the registrar's order.
 */
package app.components;

import com.google.firebase.components.ComponentRegistrar;

import registry.ComponentSpec;
import registry.DependencyContainer;
import registry.RegistrarProcessor;

import java.util.ArrayList;
import java.util.List;

public class TracedComponentRegistrar implements RegistrarProcessor {
   private static Object traceComponent(String name, ComponentSpec<?> component, DependencyContainer container) {
      try {
         TraceSection.begin(name);
         return component.getFactory().create(container);
      } finally {
         // Runs in finally, so the section is closed even when the factory throws.
         TraceSection.end();
      }
   }

   // Wraps the factory of every named component so its creation is traced
   @Override
   public List<ComponentSpec<?>> processRegistrar(ComponentRegistrar registrar) {
      List<ComponentSpec<?>> components = new ArrayList<>();
      for (ComponentSpec<?> component : registrar.getComponents()) {
         String name = component.getName();
         if (name != null) {
            // A separate copy is needed because the lambda cannot capture the loop variable, which
            // is reassigned on the next line.
            ComponentSpec<?> original = component;
            component = component.withFactory(container -> traceComponent(name, original, container));
         }
         components.add(component);
      }
      return components;
   }
}
