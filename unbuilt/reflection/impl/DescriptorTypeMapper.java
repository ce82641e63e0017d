/*
 * Maps runtime descriptors to reflection elements and types. Each element getter builds an
 * implementation object from the descriptor's owning element, name, modifiers and annotations. The
 * owner comes from `elementOf`, which substitutes a shared default owner when needed. Type
 * rendering first tries to resolve the descriptor to a method and print that method's formatted
 * source. If that fails, it uses the base mapper's rendering. Declared types are built from the
 * type class for classifier descriptors and from the descriptor itself otherwise.
 */
package reflection.impl;

import lambdas.MethodResolver;

import reflection.ConstructorElement;
import reflection.DeclaredType;
import reflection.Descriptor;
import reflection.FieldElement;
import reflection.MethodElement;
import reflection.ParameterElement;
import reflection.PropertyElement;
import reflection.TypeArgument;
import reflection.TypeElement;
import reflection.TypeMirror;

import runtime.BaseDescriptorMapper;
import runtime.ClassDescriptor;
import runtime.ClassifierDescriptor;
import runtime.ConstructorDescriptor;
import runtime.FieldDescriptor;
import runtime.MethodDescriptor;
import runtime.ParameterDescriptor;
import runtime.PropertyDescriptor;
import runtime.TypeDescriptor;
import runtime.ValueDescriptor;

import types.TypeFactory;

import java.util.Collections;
import java.util.List;

public class DescriptorTypeMapper extends BaseDescriptorMapper {
    // Falls back to the shared default when the owner is not one of our own elements.
    private static TypeElementImpl elementOf(ClassDescriptor cd) {
        TypeElement e = cd.getElement();
        return e instanceof TypeElementImpl ? (TypeElementImpl)e : ElementDefaults.NONE;
    }
    
    @Override
    public MethodElement getMethodElement(MethodDescriptor md) {
        // The method element gets the resolved owner plus the descriptor's name, modifiers and
        // annotations; the other element getters below follow the same pattern.
        return new MethodElementImpl(elementOf(md),md.getName(),md.getModifiers(),md.getAnnotations());
    }
    
    @Override
    public TypeMirror getTypeMirror(Class typeClass) {
        return ElementFactory.createTypeMirror(typeClass);
    }
    
    @Override
    public TypeElement getTypeElement(Class typeClass, String typeName) {
        return ElementFactory.createTypeElement(typeClass);
    }
    
    @Override
    public FieldElement getFieldElement(FieldDescriptor fd) {
        return new FieldElementImpl<>(elementOf(fd),fd.getName(),fd.getModifiers(),fd.getAnnotations());
    }
    
    @Override
    public PropertyElement getPropertyElement(PropertyDescriptor propd) {
        return new PropertyElementImpl<>(elementOf(propd),propd.getName(),propd.getModifiers(),propd.getAnnotations());
    }
    
    @Override
    public ConstructorElement getConstructorElement(ConstructorDescriptor cd) {
        return new ConstructorElementImpl<>(elementOf(cd),cd.getName(),cd.getModifiers(),cd.getAnnotations());
    }
    
    @Override
    public ParameterElement getParameterElement(ParameterDescriptor pd) {
        return new ParameterElementImpl<>(elementOf(pd),pd.getName(),pd.getModifiers(),pd.getAnnotations());
    }
    
    @Override
    public String renderType(TypeDescriptor td) {
        // Resolution can return null, and conversion can too. Either failure falls through to the
        // base rendering instead of formatting.
        MethodElement me = MethodResolver.resolveMethod(td);
        if (me != null) {
            MethodElementImpl mei = ElementConverter.toMethodElementImpl(me);
            if (mei != null) {
                return SourceFormatting.formatter.format(mei.getSource());
            }
        }
        return super.renderType(td);
    }
    
    @Override
    public String renderValue(ValueDescriptor vd) {
        // Values are rendered exactly as types, going through the same method-source lookup.
        return renderType(vd);
    }
    
    @Override
    public DeclaredType getDeclaredType(Descriptor desc, List<TypeArgument> typeArguments, boolean isNullable) {
        // Classifier descriptors carry a concrete type class, which `ElementFactory` builds the
        // type from. Any other descriptor is passed whole to `TypeFactory` with an empty final
        // list.
        if (desc instanceof ClassifierDescriptor) {
            return ElementFactory.createType(((ClassifierDescriptor)desc).getTypeClass(),typeArguments,isNullable);
        }
        return TypeFactory.create(desc,typeArguments,isNullable,Collections.emptyList());
    }
}
